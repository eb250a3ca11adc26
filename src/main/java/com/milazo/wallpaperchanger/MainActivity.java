/*
 * Runs the main gallery screen of a wallpaper app. It lists wallpaper paths kept in WallpaperStore
 * in a GridView, and routes folder imports, camera captures and crops back into that store.
 * onStart rebuilds the grid from the store each time the screen shows, while onActivityResult and
 * ImageImportTask add new paths and refresh the same adapter. toggleItemSelection starts a
 * contextual action bar whose callback deletes or selects items, and toggleFabMenu opens and
 * closes a menu of image sources behind a circular-reveal shade. The "Store" shared preferences
 * keep a rate-prompt counter, a tutorial step number and a crop-hint flag across launches.
 */
package com.milazo.wallpaperchanger;

import android.animation.Animator;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.wallpaper.BackgroundColorsListener;
import app.wallpaper.CameraListener;
import app.wallpaper.CreateWallpaperListener;
import app.wallpaper.FolderPicker;
import app.wallpaper.GalleryAdapter;
import app.wallpaper.GalleryItem;
import app.wallpaper.GalleryItemClickListener;
import app.wallpaper.LiveWallpaperListener;
import app.wallpaper.LongClickSelectListener;
import app.wallpaper.RateLaterListener;
import app.wallpaper.RateNowListener;
import app.wallpaper.RefreshListener;
import app.wallpaper.StoragePermissionListener;
import app.wallpaper.WebImagesListener;
import app.wallpaper.core.data.WallpaperStore;
import app.wallpaper.ui.AppHelper;
import app.wallpaper.ui.AppUtils;
import app.wallpaper.ui.CustomTypefaceSpan;
import app.wallpaper.ui.WallpaperItem;

import com.milazo.wallpaperchanger.common.LiveWallpaperService;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.ActionClickListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import d.a.a.e_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    public GalleryAdapter imageAdapter;
    public WallpaperStore imageRepository;
    public GridView imageGrid;
    public FloatingActionButton fabDelete, fab, fabRefresh;
    public Animation openAnimation, closeAnimation, rotateForward, rotateBackward;
    public LinearLayout llCamera, llFolder;
    public ActionMode actionMode;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public TextView selectedWallpaperText;
    /**
     * List reused by ImageImportTask and by the crop branch of onActivityResult; both clear it and
     * refill it from the store before handing it to the adapter, while onStart builds its own
     * separate local list instead.
     */
    public ArrayList<GalleryItem> imageItems = new ArrayList<>();
    public Uri pendingUri; // Source image to crop
    public String cropFileName = ""; // Image file name after crop
    public int editingIndex = -1; // Index of crop item
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later; a second press
     * while it is true leaves the screen.
     */
    public boolean backPressedOnce = false;

    public RelativeLayout adContainer;

    /**
     * True while the source menu is open; toggleFabMenu reads it to choose between opening and
     * closing, and onBackPressed closes the menu instead of starting the exit sequence while it is
     * true.
     */
    public Boolean fabMenuOpen = false;
    /**
     * Last folder chosen in the folder dialog; openImagePicker opens the dialog at this path, so
     * the empty string means no folder has been chosen yet in this activity instance.
     */
    public String pickPath = "";

    public AdView adView;

    /**
     * Request codes for onActivityResult. CROP_IMAGE and SYSTEM_UI_CROP_RC both equal
     * UCrop.REQUEST_CROP, so the crop started from the camera branch comes back through the
     * CROP_IMAGE branch.
     */
    private final static int IMPORT_IMAGE = 200;
    private final static int CAMERA_IMAGE = 104;
    private final static int CROP_IMAGE = UCrop.REQUEST_CROP;

    private final static int SYSTEM_UI_CROP_RC = UCrop.REQUEST_CROP;

    /**
     * Callbacks for the contextual bar shown while grid items are selected; it inflates the delete
     * and select-all actions and, when the bar is destroyed, drops the selection so the grid
     * returns to normal clicks.
     */
    public class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.cabmenu_main, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so the items inflated
            // in onCreateActionMode stay as they are.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            ArrayList<GalleryItem> selectedItems;
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // The selected list is read before the dialog opens, so the confirm handler
                    // works on the items that were selected when delete was tapped.
                    selectedItems = imageAdapter.getSelectedItems();
                    if (!selectedItems.isEmpty()) {

                        final AlertDialog.Builder deleteConfirmBuilder = new AlertDialog.Builder(MainActivity.this);
                        deleteConfirmBuilder.setMessage(R.string.delete_confirm);
                        deleteConfirmBuilder.setTitle(R.string.app_name);
                        deleteConfirmBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Each entry whose selected flag is true is removed from both the
                                // store and the adapter's list, keeping the two in step.
                                for (GalleryItem item : selectedItems) {
                                    if (item.selected) {
                                        imageRepository.removeWallpaper(item.path);
                                        imageAdapter.items.remove(item);
                                    }
                                }

                                // The count label is recomputed from the store after removal, and
                                // setting the adapter again makes the grid rebuild its views.
                                updateSelectedCount();
                                imageAdapter.notifyDataSetChanged();
                                imageGrid.setAdapter(imageAdapter);

                                if (actionMode != null) {
                                    // Resets the title to zero before finishing; finishing runs
                                    // onDestroyActionMode, which clears the rest of the selection
                                    // state.
                                    actionMode.setTitle("0 " + getString(R.string.selected));
                                    actionMode.finish();
                                }

                            }
                        });
                        deleteConfirmBuilder.setNegativeButton(R.string.cancel, null);
                        deleteConfirmBuilder.show();
                        // Returning true marks the click as handled; the empty-selection branch
                        // instead shows a toast and falls through to return false.
                        return true;
                    } else {
                        Toast.makeText(MainActivity.this, R.string.selctoneimg, Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.action_selectall:
                    // Acts as a toggle: if every item is already selected all are cleared,
                    // otherwise all are selected; with 3 of 5 selected, all 5 become selected.
                    imageAdapter.setAllSelected(!imageAdapter.allSelected());
                    imageGrid.setAdapter(imageAdapter);
                    if (actionMode != null) {
                        // Title is the selected count followed by the selected string resource,
                        // e.g. 5 and that string after selecting all of five items.
                        actionMode.setTitle(String.valueOf(imageAdapter.getSelectedItems().size()) + " " + getString(R.string.selected));
                    }
                    return true;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whenever the bar closes, whether by the delete handler's finish call or by the
            // system close control; nulling actionMode lets toggleItemSelection start a fresh bar
            // on the next selection.
            imageAdapter.setAllSelected(false);
            imageAdapter.multiSelectMode = false;
            imageGrid.setAdapter(imageAdapter);
            actionMode = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Repository that the grid, the count label, deletion and imports all read from and write
        // to.
        imageRepository = WallpaperStore.getInstance(this);
        adContainer = (RelativeLayout) findViewById(R.id.adViewBanner);
        // The banner is built in code with the application context and added into the layout's
        // container; the ad unit id comes from a string resource.
        adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.ad_banner));
        adView.loadAd(AppHelper.adRequest());
        adContainer.addView(adView);

        Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        // The title is a span string so the action bar shows the app name in the Roboto font and
        // in white; CustomTypefaceSpan is given the asset file name.
        SpannableString typefaceName = new SpannableString(getString(R.string.app_name));
        typefaceName.setSpan(new CustomTypefaceSpan(this, "Roboto-Regular.ttf"), 0, typefaceName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        typefaceName.setSpan(new ForegroundColorSpan(Color.WHITE), 0, typefaceName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setTitle(TextUtils.concat(typefaceName));
            toolbar.setDisplayShowHomeEnabled(true);
            toolbar.setIcon(R.drawable.ic_icon);
        }

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabRefresh = (FloatingActionButton) findViewById(R.id.fab1);
        fabDelete = (FloatingActionButton) findViewById(R.id.fab2);

        llFolder = (LinearLayout) findViewById(R.id.llFolder);
        llCamera = (LinearLayout) findViewById(R.id.llCamera);

        // Keeps the soft keyboard hidden whenever this window gets focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Same "Store" file that onActivityResult reads for the crop hint; it also holds the rate
        // counter and the tutorial step.
        preferences = getSharedPreferences("Store", MODE_PRIVATE);
        new Handler();

        // Init Image Gallery
        imageGrid = (GridView) findViewById(R.id.gvImages);

        // The adapter starts empty; onStart fills it from the store, so the grid is populated only
        // after onCreate returns and onStart runs.
        imageAdapter = new GalleryAdapter(getApplicationContext());
        imageAdapter.multiSelectMode = false;
        imageGrid.setAdapter(imageAdapter);

        // Long click listener for multiselect images in Gridview
        imageGrid.setOnItemLongClickListener(new LongClickSelectListener(this));
        imageGrid.setOnItemClickListener(new GalleryItemClickListener(this));
        // The main button goes through a permission listener; fabRefresh and llFolder share one
        // refresh listener and fabDelete and llCamera share one camera listener, so each button
        // and its label row act alike.
        fab.setOnClickListener(new StoragePermissionListener(this));

        // initialize fab menu start
        RefreshListener refreshListener = new RefreshListener(this);
        fabRefresh.setOnClickListener(refreshListener);
        llFolder.setOnClickListener(refreshListener);

        CameraListener cameraListener = new CameraListener(this);
        fabDelete.setOnClickListener(cameraListener);
        llCamera.setOnClickListener(cameraListener);

        findViewById(R.id.llWeb).setOnClickListener(new WebImagesListener(this));
        findViewById(R.id.llColors).setOnClickListener(new BackgroundColorsListener(this));
        findViewById(R.id.llCreate).setOnClickListener(new CreateWallpaperListener(this));

        // Animations are loaded once and reused by toggleFabMenu: the open and close pair for the
        // small buttons and rows, the rotate pair for the main button.
        openAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        closeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotateForward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotateBackward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        // initialize fab menu end

        int prompt_rate_me = preferences.getInt("PromptRateMe", 0);
        preferencesEditor = preferences.edit();

        // Rate counter cycle: each creation adds one, and reading 9 shows the dialog and resets to
        // 0. Starting from 0, creations 1 to 9 store 1 to 9 and creation 10 shows the dialog, so
        // it appears on every tenth creation.
        if (prompt_rate_me == 9) {
            preferencesEditor.putInt("PromptRateMe", 0);
            preferencesEditor.apply();

            AlertDialog.Builder ratemeDialog = new AlertDialog.Builder(this);
            ratemeDialog.setTitle(R.string.rate_the_app);
            ratemeDialog.setMessage(R.string.rate_the_app_msg);
            ratemeDialog.setPositiveButton(R.string.rate, new RateNowListener(this));
            ratemeDialog.setNegativeButton(R.string.never, new RateLaterListener(this));
            ratemeDialog.setNeutralButton(R.string.later, null);
            ratemeDialog.show();
        } else if (prompt_rate_me != -1) {
            preferencesEditor.putInt("PromptRateMe", prompt_rate_me + 1);
            preferencesEditor.apply();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Settings and rate fall through to the superclass call; only share returns true directly.
        if (itemId == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);

        } else if (itemId == R.id.action_share) {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = getString(R.string.action_share) + " " + getString(R.string.strAppUrl);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_this_app)));
            return true;
        } else if (itemId == R.id.action_rate) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.strAppUrl)));

            // resolveActivity returns null when no installed app can open the URL, and starting
            // the intent anyway would throw, so the toast is shown instead.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, getString(R.string.strNoApp), Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tutorial resumes on each start until the step value reaches -1, so coming back from
        // the settings screen after step 3 goes on to the live wallpaper step.
        if (preferences.getInt("ShowCaseView", 0) != -1) {
            showTutorial();
        }

        //Set live wallpaper
        final WallpaperInfo currentWallpaper = WallpaperManager.getInstance(this)
                .getWallpaperInfo();
        final TextView tvSetLiveWallpaper = (TextView) findViewById(R.id.tvSetWallpaper);
        // The set-live-wallpaper prompt is hidden only when the active live wallpaper comes from
        // this package; a static wallpaper gives null info and keeps the prompt visible.
        if (currentWallpaper != null
                && currentWallpaper.getPackageName().equals(getPackageName())) {
            tvSetLiveWallpaper.setVisibility(View.GONE);
        } else {
            tvSetLiveWallpaper.setVisibility(View.VISIBLE);
            tvSetLiveWallpaper.setOnClickListener(new LiveWallpaperListener(this));
        }

        // Builds a fresh local list from the store on each start, so paths added or removed on
        // other screens show when the user returns; this list is separate from the imageItems
        // field.
        ArrayList<GalleryItem> imageItems = new ArrayList<>();
        for (WallpaperItem iw : imageRepository.getWallpapers()) {
            GalleryItem item = new GalleryItem();
            item.path = iw.path;
            imageItems.add(item);
        }

        imageAdapter.setItems(imageItems);
    }

    /**
     * Shows at most one tutorial step per call, picked by the stored step value; any value other
     * than 0, 2 or 3 shows nothing.
     */
    public void showTutorial() {
        try {
            final String step1desc = getString(R.string.step1desc);
            String step3desc = getString(R.string.step3desc);

            // A fresh editor is taken on each call; the step callbacks below write through this
            // field when they run later.
            preferencesEditor = preferences.edit();
            // "ShowCaseView" drives the tutorial steps. 0 shows step 1 on the add button, 2 shows
            // step 3 on settings, 3 shows step 4 on the live wallpaper text, and -1 means
            // finished.
            if (preferences.getInt("ShowCaseView", 0) == 0) {
                e_2.a_2 showcaseBuilder = new e_2.a_2(this);
                showcaseBuilder.a(findViewById(R.id.fab));
                showcaseBuilder.a(step1desc);
                showcaseBuilder.j_2 = 20;
                showcaseBuilder.k = 1;
                showcaseBuilder.v = new d.a.a.o.b_2() {
                    @Override
                    public void b(String response) {
                        // The step is saved before the menu toggles and showTutorial runs again,
                        // so the re-entrant call reads the new value and goes on to step 3.
                        preferencesEditor.putInt("ShowCaseView", 2);
                        preferencesEditor.apply();
                        toggleFabMenu();
                        showTutorial();
                    }

                    @Override
                    public void a(String response) {
                    }
                };

                showcaseBuilder.n = 30;
                showcaseBuilder.a().f();

            } else if (preferences.getInt("ShowCaseView", 0) == 2) {
                e_2.a_2 showcaseBuilder = new e_2.a_2(this);
                showcaseBuilder.a(findViewById(R.id.action_settings));
                showcaseBuilder.a(step3desc);
                showcaseBuilder.j_2 = 20;
                showcaseBuilder.k = 1;
                // Saving 3 before opening settings makes the next onStart, after the user comes
                // back, go on to the live wallpaper step.
                showcaseBuilder.v = new d.a.a.o.b_2() {
                    @Override
                    public void b(String response) {
                        preferencesEditor.putInt("ShowCaseView", 3);
                        preferencesEditor.apply();
                        Intent i = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(i);
                    }

                    @Override
                    public void a(String response) {
                    }
                };
                showcaseBuilder.n = 60;
                showcaseBuilder.a().f();

            } else if (preferences.getInt("ShowCaseView", 0) == 3) {
                WallpaperInfo currentWallpaper = WallpaperManager.getInstance(this)
                        .getWallpaperInfo();
                // Step 4 is only shown while this app's live wallpaper is not active; otherwise
                // the tutorial is marked finished without showing anything.
                if (currentWallpaper == null
                        || !currentWallpaper.getPackageName().equals(getPackageName())) {
                    e_2.a_2 showcaseBuilder = new e_2.a_2(this);
                    showcaseBuilder.a(findViewById(R.id.tvSetWallpaper));
                    showcaseBuilder.a(getString(R.string.step4desc));
                    showcaseBuilder.i = 80;
                    showcaseBuilder.j_2 = 20;
                    showcaseBuilder.k = 1;
                    showcaseBuilder.v = new d.a.a.o.b_2() {
                        @Override
                        public void b(String response) {
                            // The tutorial is marked finished before acting, so it ends even when
                            // the store is empty and only the toast appears.
                            preferencesEditor.putInt("ShowCaseView", -1);
                            preferencesEditor.apply();
                            if (imageRepository.getImageCount() == 0) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        getResources().getString(R.string.selctoneimg),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Opens the system live wallpaper preview for LiveWallpaperService
                                // through the change-live-wallpaper action with its component
                                // extra.
                                Intent intent = new Intent();
                                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                intent.putExtra(
                                        WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                        new ComponentName(MainActivity.this,
                                                LiveWallpaperService.class));
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void a(String response) {
                        }
                    };
                    showcaseBuilder.n = 60;
                    showcaseBuilder.a().f();
                } else {
                    preferencesEditor.putInt("ShowCaseView", -1);
                    preferencesEditor.apply();
                }
            }
        } catch (Exception e) {
            // Any failure while building a step is shown as a toast; String.valueOf turns a null
            // message into the text "null" rather than failing.
            Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The label shows the store's total image count, not the grid selection, e.g. the label string
     * followed by " (3)" with three stored images. It is called on resume, after imports and after
     * deletion.
     */
    public void updateSelectedCount() {
        int selectedcount = imageRepository.getImageCount();
        selectedWallpaperText = (TextView) findViewById(R.id.SelWallpaper);
        selectedWallpaperText.setText(getResources().getString(
                R.string.strSelectedWallpaper)
                + " (" + String.valueOf(selectedcount) + ")");
    }

    /**
     * Called with a tapped view and its grid position; the first selected item opens the action
     * bar, removing the last one closes it, and in between the title shows the count.
     */
    public void toggleItemSelection(View view, int position) {
        imageAdapter.toggleSelection(view, position);
        boolean hasCheckedItems = imageAdapter.getSelectedItems().size() > 0;

        if (hasCheckedItems && actionMode == null) {
            // there are some selected items, start the actionMode
            actionMode = startActionMode(new ActionModeCallback());
        } else if (!hasCheckedItems && actionMode != null) {
            // there no selected items, finish the actionMode
            actionMode.finish();
        }
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(imageAdapter.getSelectedItems().size()) + " " + getString(R.string.selected));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The picker returns its chosen files as the string array extra "all_path"; the crop hint
        // shows first unless the CropMessage flag is false, then ImageImportTask adds the paths
        // off the main thread.
        if (requestCode == IMPORT_IMAGE && resultCode == RESULT_OK) {
            SharedPreferences settings = getSharedPreferences("Store", MODE_PRIVATE);
            boolean crop_message = settings.getBoolean("CropMessage", true);
            if (crop_message) {
                AppUtils.showCropMessage(getString(R.string.crop_msg), this);
            }
            new ImageImportTask().execute(intent.getStringArrayExtra("all_path"));
        } else if (requestCode == CAMERA_IMAGE) {
            // image captured from camera
            if (resultCode == RESULT_OK) {
                // pendingUri must already point at the captured file when this result arrives; its
                // file name is kept in cropFileName so the crop result can reuse it for the copy.
                Uri sourceUri = pendingUri;
                try {
                    String path = String.valueOf(getCacheDir());
                    // UCrop writes its output to this cache path; the crop result branch then
                    // copies it into the AutoWallpaper folder on external storage.
                    Uri destinationUri = Uri.fromFile(new File(path + "/AutoWallpaper/"));
                    File file = new File(sourceUri.getPath());
                    cropFileName = file.getName();

                    Intent intents = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(UCrop.EXTRA_INPUT_URI, sourceUri);
                    bundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, destinationUri);
                    // The crop frame is fixed at a 9:16 aspect ratio, a portrait shape.
                    bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 9);
                    bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 16);
                    intents.setClass(this, UCropActivity.class);
                    intents.putExtras(bundle);
                    // This request code equals CROP_IMAGE, so the crop's result lands in the
                    // branch below.
                    startActivityForResult(intents, SYSTEM_UI_CROP_RC);
                } catch (Exception ex) {
                    Toast.makeText(this, R.string.crop_exception, Toast.LENGTH_SHORT).show();
                    Log.e(getLocalClassName(), ex.toString());
                }
            }
        }else if(requestCode==CROP_IMAGE){
            if (resultCode == RESULT_OK) {
                // Uri of UCrop's output in the cache, read back from the result intent.
                Uri resultUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);

                try {
                    String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File dir = new File(sdCard + "/AutoWallpaper/");
                    // mkdirs is tried only when the folder is missing; if it fails, the copy is
                    // abandoned with a toast.
                    if (!dir.exists() && !dir.mkdirs()) {
                        Toast.makeText(this, R.string.folder_create_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        File file = new File(dir.getPath(), cropFileName);
                        // An existing file with the same name is reused; opening a
                        // FileOutputStream on it truncates it, so the cropped image replaces the
                        // old content.
                        if (!file.exists() && !file.createNewFile()) {
                            Toast.makeText(this, R.string.file_create_fail, Toast.LENGTH_SHORT).show();
                        } else {
                            FileInputStream inStream = new FileInputStream(new File(resultUri.getPath()));
                            FileOutputStream outStream = new FileOutputStream(file);
                            FileChannel inChannel = inStream.getChannel();
                            FileChannel outChannel = outStream.getChannel();
                            try {
                                // transferTo copies the whole source channel, from byte 0 to its
                                // size, into the destination file.
                                inChannel.transferTo(0, inChannel.size(), outChannel);
                            } finally {
                                inStream.close();
                                outStream.close();
                            }

                            Toast.makeText(this, getString(R.string.image_created) + file.getPath(), Toast.LENGTH_SHORT).show();
                            preferencesEditor = preferences.edit();
                            // Index = -1 For new Image
                            if (editingIndex == -1) {

                                //Add new wallpaper
                                imageRepository.addWallpaper(file.getPath());

                                imageItems.clear();
                                for (WallpaperItem iw : imageRepository.getWallpapers()) {
                                    GalleryItem item = new GalleryItem();
                                    item.path = iw.path;
                                    imageItems.add(item);
                                }
                                imageAdapter.setItems(imageItems);
                            }
                            imageAdapter.notifyDataSetChanged();
                            imageGrid.setAdapter(imageAdapter);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else if (resultCode == UCrop.RESULT_ERROR) {
                // On a failed crop UCrop puts the Throwable in EXTRA_ERROR, and its message is
                // shown.
                final Throwable cropError = (Throwable) intent.getSerializableExtra(UCrop.EXTRA_ERROR);
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 101 is the only request handled here; an empty result array, as when the request is
        // interrupted, is treated the same as a denial.
        if (requestCode == 101) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder permissionAlert = new AlertDialog.Builder(this);
                permissionAlert.setTitle(R.string.permission_required);
                permissionAlert.setMessage(R.string.permission_required_desc);
                permissionAlert.setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package uri with this app's name makes the settings action open this
                        // app's own details page, where the permission can be granted by hand.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                permissionAlert.setNegativeButton(R.string.cancel, null);
                permissionAlert.show();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // An open source menu takes the back press; the exit sequence starts only once the menu is
        // closed.
        if (fabMenuOpen) {
            toggleFabMenu();
        } else {
            if (backPressedOnce) {
                // A second press within the window passes the event to the back dispatcher for
                // default handling.
                mOnBackPressedDispatcher.onBackPressed();
            } else {
                backPressedOnce = true;
                // The first press only shows the exit hint in the coordinator container and arms
                // backPressedOnce.
                Snackbar snackbar = Snackbar.make((CoordinatorLayout) findViewById(R.id.container), getResources().getString(R.string.strBackExit), Snackbar.LENGTH_SHORT);

                String actionString = getString(R.string.more_apps);
                View.OnClickListener snackbarClickListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(R.string.dev_page_url)));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                };

                // The action is attached by hand on the content layout's action view; an empty
                // action string hides that view and clears its listener and hasAction.
                ViewGroup snackbarview = snackbar.view;
                SnackbarContentLayout contentLayout = (SnackbarContentLayout) snackbarview.getChildAt(0);
                TextView actionView = contentLayout.getActionView();
                if (!TextUtils.isEmpty(actionString)) {
                    snackbar.hasAction = true;
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(actionString);
                    actionView.setOnClickListener(new ActionClickListener(snackbar, snackbarClickListener));
                } else {
                    actionView.setVisibility(View.GONE);
                    actionView.setOnClickListener(null);
                    snackbar.hasAction = false;
                }
                snackbar.show(); // show snackbar

                // Clears the flag 2000 ms later, so presses more than two seconds apart each just
                // show the hint again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSelectedCount();
    }

    public void toggleFabMenu() {
        final View shadowView = findViewById(R.id.shadowView);
        // The close radius is the larger side of the shade, while opening uses the diagonal. For a
        // 1080×1920 shade, closing shrinks from 1920 to 0 and opening grows from 0 to about 2203.
        int x = shadowView.getWidth();
        int y = shadowView.getHeight();
        int startRadius = 0;
        int endRadius = (int) Math.max(x, y);
        // The listener is set on every toggle, so a tap on the shade while the menu is open closes
        // it.
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
            }
        });

        final TextView tvSetLiveWallpaper = (TextView) findViewById(R.id.tvSetWallpaper);
        if (fabMenuOpen) {
            // Closing re-enables the grid and the live wallpaper text that opening disabled, and
            // makes the two small buttons unclickable once they animate out.
            imageGrid.setEnabled(true);
            tvSetLiveWallpaper.setEnabled(true);
            fab.startAnimation(rotateBackward);
            fabRefresh.startAnimation(closeAnimation);
            fabDelete.startAnimation(closeAnimation);
            llFolder.startAnimation(closeAnimation);
            llCamera.startAnimation(closeAnimation);
            fabRefresh.setClickable(false);
            fabDelete.setClickable(false);
            fabMenuOpen = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Circular reveal needs API 21, so older devices hide the shade at once; on newer
                // ones the shade is set GONE only when the shrink ends, so it stays visible while
                // shrinking.
                Animator anim = ViewAnimationUtils.createCircularReveal(shadowView, shadowView.getRight(), shadowView.getBottom(), endRadius, startRadius);
                anim.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shadowView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                anim.setDuration(400);
                anim.start();
            } else {
                shadowView.setVisibility(View.GONE);
            }
        } else {

            imageGrid.setEnabled(false);
            tvSetLiveWallpaper.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startRadius = 0;
                endRadius = (int) Math.hypot(shadowView.getWidth(),
                        shadowView.getHeight());
                Animator anim = ViewAnimationUtils.createCircularReveal(
                        shadowView, shadowView.getRight(),
                        shadowView.getBottom(), startRadius, endRadius);

                anim.setDuration(400);
                // The shade is made visible before the reveal starts so the growing circle is
                // drawn; the reveal is centred at the shade's right and bottom coordinates.
                shadowView.setVisibility(View.VISIBLE);
                anim.start();
            } else {
                shadowView.setVisibility(View.VISIBLE);
            }
            // llFolder is made visible explicitly, then every menu element plays the open
            // animation and the small buttons become clickable.
            llFolder.setVisibility(View.VISIBLE);
            fab.startAnimation(rotateForward);
            fabRefresh.startAnimation(openAnimation);
            fabDelete.startAnimation(openAnimation);
            llFolder.startAnimation(openAnimation);
            llCamera.startAnimation(openAnimation);
            fabRefresh.setClickable(true);
            fabDelete.setClickable(true);
            fabMenuOpen = true;
        }
    }

    /**
     * Opens a folder dialog at the last picked folder; choosing one stores it in pickPath and
     * launches a multiple-pick intent for that folder, whose result returns under IMPORT_IMAGE.
     */
    public void openImagePicker() {
        FolderPicker folderPicker = new FolderPicker(MainActivity.this,
                new FolderPicker.FolderSelectListener() {

                    @Override
                    public void onFolderSelected(String path) {
                        pickPath = path;
                        Intent intent = new Intent("luminous.ACTION_MULTIPLE_PICK");
                        intent.putExtra("path", pickPath);
                        startActivityForResult(intent, IMPORT_IMAGE);
                    }
                }
        );
        folderPicker.showFolderDialog(pickPath);
    }

    /**
     * Splits an import across threads: store writes and the list rebuild run in doInBackground,
     * and adapter and label updates run in onPostExecute on the main thread.
     */
    public class ImageImportTask extends AsyncTask<String, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... params) {
            // Each path is added in order; with no paths nothing is added, but the list is still
            // rebuilt from the store.
            for (String value : params) {
                imageRepository.addWallpaper(value);
            }

            imageItems.clear();
            for (WallpaperItem iw : imageRepository.getWallpapers()) {
                GalleryItem item = new GalleryItem();
                item.path = iw.path;
                imageItems.add(item);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The adapter and the label are only touched here, after the background work has
            // finished refilling imageItems.
            imageAdapter.setItems(imageItems);
            updateSelectedCount();
        }
    }
}
