/*
 * Walks the main screen's ways to add and remove wallpapers. Images come in from a media folder
 * through the custom gallery, or from the camera through the uCrop cropper, and several can be
 * deleted at once in action mode. Media serves image rows from an in-memory SQLite table. started
 * and back pause main while another activity runs, then deliver that activity's result and resume
 * main. shows checks that the grid, the title and the store agree on one count.
 */
package com.milazo.wallpaperchanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.content.pm.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import com.yalantis.ucrop.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.OutputStream;

public class MainScreenTest extends AppTest {

    /** The system's MediaStore: image rows with their paths. */
    public static class Media extends ContentProvider {
        /**
         * Must be set before the provider is queried. last keeps the latest cursor so a test can
         * check that the app closed it.
         */
        static SQLiteDatabase db;
        static Cursor last;
        public boolean onCreate() { return true; }
        /**
         * Ignores the URI; every query reads table i with the caller's projection, selection,
         * arguments and sort order.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return last = db.query("i", p, s, a, null, null, o); }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private ActivityController<MainActivity> ctl;
    private MainActivity main;
    private GridView grid;

    private void start() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        main = ctl.get();
        grid = main.findViewById(R.id.gvImages);
        idle();
    }

    /** What main started for a result. */
    private Intent started() {
        idle();
        // Main is paused and stopped as when another screen covers it; the request is then read
        // from its shadow.
        ctl.pause().stop();
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** It ends with its result; main comes back. */
    private void back(Intent request, Activity from) {
        ShadowActivity s = shadowOf(from);
        // Hands main the code and data that the other activity set, then brings main back to the
        // front.
        shadowOf(main).receiveResult(request, s.getResultCode(), s.getResultIntent());
        ctl.restart().resume();
        idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private void shows(int count) throws Exception {
        // Waits for the grid, then requires the title and the store to agree with it.
        waitFor(() -> grid.getCount() == count);
        assertEquals("Wallpapers (" + count + ")", ((TextView) main.findViewById(R.id.SelWallpaper)).getText().toString());
        assertEquals(count, store.getImageCount());
    }

    @Test
    public void addFromFolder() throws Exception {
        // Passing null gives an in-memory database. The column names follow MediaStore's path,
        // folder and date columns.
        Media.db = SQLiteDatabase.create(null);
        Media.db.execSQL("CREATE TABLE i(_data, bucket_display_name, date_added)");
        for (String name : new String[]{"a.png", "b.png"}) {
            Media.db.execSQL("INSERT INTO i VALUES(?, 'Pics', 1)", new Object[]{image("Pics", name, 0xFFFF0000)});
        }
        // A non-image file sits in the same folder but has no row, and the folder below still
        // counts two.
        image("Pics", "notes.txt", 0);
        // Registered under the media authority, so the app's MediaStore queries reach this
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
        start();

        click(R.id.fab);
        // Without storage permission the fab asks with request code 101 and the menu stays closed.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(main.fabMenuOpen);
        shadowOf(main).clearNextStartedActivities();
        // -1 is a denied grant. The dialog that follows sends its positive button to the app's
        // details settings.
        main.onRequestPermissionsResult(101, new String[]{"w"}, new int[]{-1});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        grantStorage();
        click(R.id.fab);
        assertTrue(main.fabMenuOpen);
        click(R.id.llFolder);
        AlertDialog folders = ShadowAlertDialog.getLatestAlertDialog();
        // Each folder appears with a slash and its image count.
        assertEquals("/Pics (2)", folders.getListView().getAdapter().getItem(0));
        assertTrue(Media.last.isClosed());
        shadowOf(folders.getListView()).performItemClick(0);
        Intent pick = started();

        // A path with no media shows the empty view.
        View none = Robolectric.buildActivity(CustomGalleryActivity.class,
                new Intent(pick).putExtra("path", "/none")).setup().get().noMediaView;
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(pick)).setup().get();
        GridView images = gallery.gridGallery;
        waitFor(() -> images.getChildCount() == 2);
        // Each gallery loader thread must end within 5 s before images are picked.
        for (Thread loader : Thread.getAllStackTraces().keySet()) {
            if (loader instanceof app.wallpaper.GalleryLoadThread) {
                loader.join(5000);
                assertFalse(loader.isAlive());
            }
        }
        // Both images are selected, and OK returns them to main.
        images.performItemClick(images.getChildAt(0), 0, 0);
        images.performItemClick(images.getChildAt(1), 1, 1);
        gallery.findViewById(R.id.btnGalleryOk).performClick();
        back(pick, gallery);

        // A dialog shows after the return; its neutral button stores CropMessage as false and both
        // images are added.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(prefs().getBoolean("CropMessage", true));
        shows(2);
    }

    @Test
    public void addFromCamera() throws Exception {
        grantStorage();
        start();
        click(R.id.fab);
        click(R.id.llCamera);
        // No app handles image capture yet, so only a toast appears.
        assertEquals(app.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "cam";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The first round writes one byte that is not an image; the second writes a real 180 x 160
        // PNG.
        for (boolean photo : new boolean[]{false, true}) {
            click(R.id.fab);
            click(R.id.llCamera);
            Intent shot = started();
            Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The capture target comes from this app's own provider authority, package name plus
            // .provider.
            assertEquals(app.getPackageName() + ".provider", out.getAuthority());
            try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
                if (photo) Bitmap.createBitmap(180, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
                else o.write(1);
            }
            Activity cameraApp = new Activity();
            // -1 is RESULT_OK.
            cameraApp.setResult(-1);
            back(shot, cameraApp);
            Intent crop = started();
            UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
            back(crop, cropper);
            if (!photo) {
                // The unreadable capture makes the cropper return an error. Main toasts that
                // error's message and stores nothing.
                Throwable error = (Throwable) shadowOf(cropper).getResultIntent().getSerializableExtra(UCrop.EXTRA_ERROR);
                assertEquals(error.getMessage(), ShadowToast.getTextOfLatestToast());
                shows(0);
            }
        }
        shows(1);
        String saved = store.getWallpapers().get(0).path;
        assertTrue(saved.contains("/AutoWallpaper/"));
        // The 180 x 160 capture ends up 90 wide, in the AutoWallpaper folder.
        assertEquals(90, BitmapFactory.decodeFile(saved).getWidth());
    }

    @Test
    public void selectAndDelete() throws Exception {
        for (int i = 0; i < 3; i++) {
            store.addWallpaper(image("Pics", i + ".png", 0xFF00FF00));
        }
        start();
        // A long press starts action mode with that one cell selected.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertEquals("1 selected", main.actionMode.getTitle());
        for (String title : new String[]{"3 selected", "0 selected"}) {
            // Select all toggles between every item (3) and none (0).
            main.actionMode.getMenu().performIdentifierAction(R.id.action_selectall, 0);
            assertEquals(title, main.actionMode.getTitle());
        }
        main.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Deleting with nothing selected only toasts.
        assertEquals(app.getString(R.string.selctoneimg), ShadowToast.getTextOfLatestToast());
        // Cell 1 is clicked twice, so only cells 0 and 2 stay selected; the idle before each click
        // lets the grid lay out again.
        for (int i : new int[]{0, 1, 2, 1}) {
            idle();
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        assertEquals("2 selected", main.actionMode.getTitle());
        main.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Confirming removes the two selected images, leaves 1.png and ends action mode.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shows(1);
        assertTrue(store.getWallpapers().get(0).path.endsWith("/1.png"));
        assertNull(main.actionMode);
    }
}
