/*
 * Shows a dialog that lists the folders holding images on the device and reports the folder the
 * user taps to a FolderSelectListener. showFolderDialog resolves the starting path and gets labels
 * from loadFolders, which queries the media store for image file paths and keeps each distinct
 * parent folder. buildDialog then creates the title view and the adapter that later calls reuse.
 * folders holds display labels and folderPaths holds full paths, both filled in the same order, so
 * a tapped row's index picks its path. The back key and the neutral button call goToParent, which
 * depends on fields that showFolderDialog sets.
 */
package app.wallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.wallpaperchanger.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FolderPicker {
    public FolderSelectListener listener;
    /**
     * Canonical path of the folder the dialog is on. It is set when the dialog opens, on each
     * goToParent, and to the chosen folder on selection.
     */
    public String currentPath;
    public Context context;

    public ArrayAdapter<String> adapter;
    public TextView titleView;
    /**
     * External storage directory in canonical form; goToParent does not go above it.
     */
    public String rootPath;
    /**
     * Row labels such as "/Camera (12)", in the same order as folderPaths.
     */
    public List<String> folders;
    public List<String> folderPaths;

    public FolderPicker(Context c, FolderSelectListener listener) {
        this.listener = null;
        this.currentPath = "";
        this.adapter = null;
        this.rootPath = "";
        this.folders = null;
        this.folderPaths = null;
        this.context = c;
        this.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.listener = listener;
        // If canonicalisation fails, the empty catch keeps rootPath as the absolute path from
        // getExternalStorageDirectory.
        try {
            this.rootPath = new File(rootPath).getCanonicalPath();
        } catch (IOException e) {
        }
    }

    public void showFolderDialog(String path) {
        File f = new File(path);
        // A path that is missing or is not a directory falls back to rootPath. An IOException from
        // getCanonicalPath ends the method without showing a dialog.
        if (!f.exists() || !f.isDirectory()) {
            path = rootPath;
        }
        try {
            currentPath = new File(path).getCanonicalPath();
            folders = loadFolders();
            AlertDialog.Builder builder = buildDialog(context.getString(R.string.btn_select_folder),
                    folders,
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {
                            final AlertDialog ad = (AlertDialog) dialog;
                            final ListView list = ad.getListView();
                            final ListAdapter adapter = list.getAdapter();
                            final Object selectedFolder = adapter.getItem(which);
                            String selectedPath = selectedFolder.toString();
                            // The row index goes straight into folderPaths, which works because
                            // loadFolders appends to both lists in one step. currentPath becomes
                            // the chosen full path before the listener is told.
                            currentPath = folderPaths.get(which);
                            listener.onFolderSelected(currentPath);
                            dialog.dismiss();
                        }
                    });

            builder.setNegativeButton(R.string.btncancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {
                        }
                    });
            AlertDialog dlg = builder.create();
            // Back on key-down calls goToParent and returns true, consuming the key. At rootPath
            // goToParent changes nothing, so back still does not close the dialog. Other keys and
            // key-up return false for default handling.
            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog,
                                     int keyCode,
                                     KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                            (event.getAction() ==
                                    KeyEvent.ACTION_DOWN)) {
                        goToParent();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // titleView was built by buildDialog above, so here it still holds the select-folder
            // caption.
            dlg.setTitle(titleView.getText());
            dlg.show();
            // The button is fetched after show() because the dialog creates its buttons then. A
            // listener set directly on the button replaces the dialog's own click handling, which
            // would otherwise dismiss it.
            Button button = dlg.getButton(AlertDialog.BUTTON_NEUTRAL);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToParent();
                }
            });
        } catch (IOException ioe) {
        }
    }

    /**
     * Turns media-store image rows into folder labels. Each path is cut at its last slash to give
     * its folder. The first row for a folder adds it, and later rows for the same folder fail the
     * contains check. Rows are sorted by bucket_display_name. Example: /sdcard/DCIM/Camera/a.jpg
     * and /sdcard/DCIM/Camera/b.jpg give one path, /sdcard/DCIM/Camera, and one label, "/Camera
     * (n)". n counts the folder's entries accepted by FolderFileFilter, not media-store rows.
     */
    public final List loadFolders() {
        List list1 = new ArrayList();
        List<String> list3 = new ArrayList<String>();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                "bucket_display_name");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final String path = cursor.getString(0);
                if (path != null) {
                    String folderPath = path.substring(0, path.lastIndexOf("/"));
                    if (!list3.contains(folderPath)) {
                        File tmp = new File(folderPath);
                        int imageNum = 0;
                        // File.list returns null when the path cannot be listed, and the count
                        // then stays 0. The filter is applied twice, once for the null check and
                        // once for the length.
                        if (tmp.list(new FolderFileFilter(this)) != null) {
                            imageNum = tmp.list(new FolderFileFilter(this)).length;
                        }
                        list3.add(folderPath);
                        list1.add(folderPath.substring(folderPath.lastIndexOf("/")) + " (" + imageNum + ")");
                    }
                }
            }
            cursor.close();
        }
        // folderPaths gets a fresh list with the same order as the returned labels, so index i of
        // one matches index i of the other.
        folderPaths = new ArrayList<String>();
        folderPaths.clear();
        folderPaths.addAll(list3);
        return list1;
    }

    /**
     * Returns false with no change at rootPath, or when any step throws, for example before a
     * dialog has been built and folders or titleView are still null. Otherwise it moves
     * currentPath to its parent and shows that path as the title. It refills folders in place from
     * loadFolders and notifies the adapter, which was built on that same list object.
     */
    public boolean goToParent() {
        boolean status = false;
        try {
            if (currentPath.equals(rootPath)) {
                return false;
            }
            File f = new File(currentPath);
            currentPath = f.getParent();
            folders.clear();
            folders.addAll(loadFolders());
            titleView.setText(currentPath);
            adapter.notifyDataSetChanged();
            status = true;
        } catch (Exception e) {
        }
        return status;
    }

    /**
     * Builds a non-cancelable dialog with a centred title view in a vertical layout and a
     * single-choice list with no row preselected (-1). titleView and adapter are stored in fields
     * for goToParent. Because the dialog is not cancelable, a touch outside does not close it.
     */
    public final AlertDialog.Builder buildDialog(String title,
                                                 List<String> data,
                                                 DialogInterface.OnClickListener l) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        LinearLayout titleLayout = new LinearLayout(this.context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this.context);
        titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        titleLayout.addView(titleView);
        builder.setCustomTitle(titleLayout);
        adapter = new FolderAdapter(this,
                this.context,
                android.R.layout.select_dialog_item,
                android.R.id.text1,
                data);
        builder.setSingleChoiceItems(adapter, -1, l);
        builder.setCancelable(false);
        return builder;

    }

    /**
     * Receives the full path of the chosen folder.
     */
    public interface FolderSelectListener {
        void onFolderSelected(String folder);
    }
}
