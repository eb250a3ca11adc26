/*
 * Shows a swipeable pager in one of three modes chosen by intent extras: images kept in the
 * WallpaperStore (SHOWLOCAL), solid background colours (SHOWBG), or neither. Each bottom
 * navigation action works on the page at currentIndex. For stored images it can crop, record a
 * path in preferences, share or delete; for colours it can render and save a JPEG or toggle
 * quotes. Crops go out to uCrop and come back in onActivityResult, which copies the file and
 * repoints the database row. reloadWallpapers must fill the wallpapers list before any action
 * reads it. The "Store" preferences also hold an "AdCount" countdown that onCreate and onStop use
 * together to pace interstitial ads.
 */
package com.milazo.wallpaperchanger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.wallpaper.ui.AppHelper;
import app.wallpaper.ui.WallpaperFragment;
import app.wallpaper.ui.WallpaperItem;
import app.wallpaper.ui.WallpaperPagerAdapter;
import app.wallpaper.core.data.WallpaperStore;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class WallpaperActivity extends FragmentActivity {
    /**
     * Static, so a value set by an earlier launch stays when the next intent carries no POSITION
     * extra.
     */
    public static int position;
    public static int pages = 10;
    public ViewPager viewPager;
    public Boolean showBackground;
    public WallpaperPagerAdapter adapter;
    /**
     * Index into the current mode's list (stored images or background colours), not the raw pager
     * position; onPageSelected keeps it in range.
     */
    public int currentIndex;
    public Boolean showLocal;
    public List<WallpaperItem> wallpapers;
    public WallpaperStore database;
    public BottomNavigationView wallpaperNav;
    public BottomNavigationView solidNav;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        // Both flags start false, so with no extras the activity runs in the third mode and both
        // bottom bars stay hidden.
        showBackground = showLocal = false;
        if (getIntent().hasExtra("PAGES")) pages = getIntent().getIntExtra("PAGES", 10);
        if (getIntent().hasExtra("POSITION")) position = getIntent().getIntExtra("POSITION", 0);
        if (getIntent().hasExtra("SHOWLOCAL")) showLocal = getIntent().getBooleanExtra("SHOWLOCAL", false);
        if (getIntent().hasExtra("SHOWBG")) showBackground = getIntent().getBooleanExtra("SHOWBG", false);
        database = WallpaperStore.getInstance(this);
        viewPager = findViewById(R.id.wallpaperPager);
        wallpaperNav = findViewById(R.id.bnvWallpaper);
        solidNav = findViewById(R.id.bnvWallpaperSolid);
        wallpaperNav.setVisibility(showLocal ? View.VISIBLE : View.GONE);
        solidNav.setVisibility(showBackground ? View.VISIBLE : View.GONE);
        // getWallpaperInfo returns null when the current wallpaper is a static image, so the "set
        // wallpaper" item is kept only while a live wallpaper from this package is active.
        WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
        if (info == null || !info.getPackageName().equals(getPackageName()))
            wallpaperNav.getMenu().removeItem(R.id.mnuSetWP);
        SharedPreferences sp = getSharedPreferences("Store", MODE_PRIVATE);
        // Colours are loaded before the adapter is built so pages and onPageSelected can index
        // backgroundColors.
        if (showBackground) {
            WallpaperFragment.loadBackgroundColors(this);
            MenuItem mnuQuote = solidNav.getMenu().getItem(0);
            mnuQuote.setTitle(sp.getBoolean("ShowQuotes", true) ? R.string.hide_quote : R.string.show_quote);
        }
        AppHelper.showAllLabels(wallpaperNav);
        AppHelper.showAllLabels(solidNav);
        adapter = new WallpaperPagerAdapter(this, getSupportFragmentManager(), showLocal, showBackground);
        viewPager.setAdapter(adapter);
        // The adapter also serves as the page transformer.
        viewPager.setPageTransformer(false, adapter);
        viewPager.setCurrentItem(position);
        currentIndex = position;
        // Negative margin lets the neighbouring pages show at the edges
        viewPager.setPageMargin(-210);
        // Fills wallpapers before any listener can read it; in local mode with an empty store it
        // leaves the activity instead.
        reloadWallpapers();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is reduced modulo the list length, so with 3 stored images
                // position 7 gives currentIndex 1.
                if (showBackground)
                    currentIndex = position % WallpaperFragment.backgroundColors.length;
                else if (showLocal)
                    currentIndex = position % wallpapers.size();
                else
                    currentIndex = position % adapter.getCount();
            }
        });
        wallpaperNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            @SuppressLint("WrongConstant")
            public boolean onNavigationItemSelected(MenuItem item) {
                int itemID = item.getItemId();
                SharedPreferences.Editor editor = getSharedPreferences("Store", MODE_PRIVATE).edit();
                // With a single image the index is forced to 0, whatever the pager position.
                if (wallpapers.size() == 1) currentIndex = 0;
                if (itemID == R.id.mnuCrop) {
                    cropImage(Uri.parse("file://" + wallpapers.get(currentIndex).path));
                } else if (itemID == R.id.mnuSetWP) {
                    // Only records the chosen path under "SetWallpaperPath"; the wallpaper itself
                    // is not changed here.
                    editor.putString("SetWallpaperPath", wallpapers.get(currentIndex).path);
                    editor.apply();
                    Toast.makeText(WallpaperActivity.this, R.string.wallpaper_changed, Toast.LENGTH_SHORT).show();
                } else if (itemID == R.id.mnuShare) {
                    // Request code 101 is the one onRequestPermissionsResult handles; once
                    // permission is granted the user has to tap Share again.
                    if (ContextCompat.checkSelfPermission(
                            WallpaperActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(WallpaperActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                101);
                    } else {
                        File img = new File(wallpapers.get(currentIndex).path);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Builds a content Uri through the provider with authority
                        // "<package>.provider", and the read-grant flag lets the chosen app open
                        // it.
                        Uri uri = FileProvider.getPathStrategy(WallpaperActivity.this, getPackageName() + ".provider").getUriForFile(img);
                        share.setDataAndType(uri, "image/*");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n" + getString(R.string.strAppUrl));
                        startActivity(Intent.createChooser(share, getString(R.string.app_name)));
                    }
                } else if (itemID == R.id.mnuDelete) {
                    if (wallpapers.size() == 1) currentIndex = 0;
                    // Deletes by the item's database id, not its list position. After reloading,
                    // the adapter is set again so every page is rebuilt, and the activity closes
                    // once nothing is left.
                    database.deleteWallpaper(wallpapers.get(currentIndex).index);
                    reloadWallpapers();
                    if (wallpapers.size() != 0) {
                        adapter.notifyDataSetChanged();
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(currentIndex);
                    } else finish();
                }
                return true;
            }
        });
        solidNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                ImageView imageView;
                int itemID = menuItem.getItemId();
                SharedPreferences sp = getSharedPreferences("Store", MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                if (itemID == R.id.mnuDownload) {
                    if (ContextCompat.checkSelfPermission(
                            WallpaperActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(WallpaperActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                101);
                    } else {
                        saveImageToFile();
                    }
                } else if (itemID == R.id.mnuQuotesRefresh) {
                    // Redraws the colour at WallpaperFragment.currentPosition into the fragment's
                    // shared preview view, then rebuilds the pager at the same index.
                    imageView = WallpaperFragment.previewImage = WallpaperFragment.pageLayout.findViewById(R.id.ivWallpaper);
                    imageView.setImageBitmap(AppHelper.colorBitmap(WallpaperActivity.this,
                            WallpaperFragment.backgroundColors[WallpaperFragment.currentPosition],
                            false, true, true));
                    ed.apply();
                    adapter.notifyDataSetChanged();
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(currentIndex);
                } else if (itemID == R.id.mnuQuotes) {
                    // ShowQuotes defaults to true. The menu title names what the next tap will do,
                    // so hiding quotes sets it to "show".
                    if (sp.getBoolean("ShowQuotes", true)) {
                        menuItem.setTitle(R.string.show_quote);
                        ed.putBoolean("ShowQuotes", false);
                    } else {
                        menuItem.setTitle(R.string.hide_quote);
                        ed.putBoolean("ShowQuotes", true);
                    }
                    ed.apply();
                    // Resetting the adapter makes every page redraw with the new quote setting.
                    reloadWallpapers();
                    adapter.notifyDataSetChanged();
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(currentIndex);
                }
                return true;
            }
        });
        // A countdown at or below zero loads an interstitial now, and onAdLoaded shows it as soon
        // as it arrives. onStop resets the countdown to 6 and stores 5 after a show. Later stops
        // store 4, 3, 2, 1 and then 0, which arms the ad again.
        if (sp.getInt("AdCount", 0) <= 0) {
            interstitialAd = new InterstitialAd(
                    this,
                    getResources().getString(R.string.fb_full));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        }
        AudienceNetworkAds.initialize(this);
        adContainer = findViewById(R.id.adViewBanner);
        // The banner is added in every mode except solid colours.
        if (!showBackground) {
            bannerAd = new AdView(getApplicationContext());
            bannerAd.setAdSize(AdSize.BANNER);
            bannerAd.setAdUnitId(getResources().getString(R.string.ad_banner));
            bannerAd.loadAd(AppHelper.adRequest());
            adContainer.addView(bannerAd);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Acts only on a denied or empty result for request 101, offering the app's system
        // settings page; a grant does nothing here, so the user repeats the action.
        if (requestCode == 101 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.permission_required);
            builder.setMessage(R.string.permission_required_desc);
            builder.setPositiveButton(R.string.go_to_settings,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit path as an emptied local list.
        exitOrOpenWebImages();
    }

    @Override
    public void onStop() {
        super.onStop();
        SharedPreferences sp = getSharedPreferences("Store", MODE_PRIVATE);
        int adCount = sp.getInt("AdCount", 0);
        // An ad is shown only if the countdown is due and one finished loading. Otherwise the
        // count keeps falling below zero (0 becomes -1), which still counts as due on the next
        // launch.
        if (adCount <= 0 && (interstitialAd != null && interstitialAd.isAdLoaded())) {
            interstitialAd.show();
            adCount = 6;
        }
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("AdCount", --adCount);
        ed.apply();
    }

    public void exitOrOpenWebImages() {
        // Local and colour modes simply close; the third mode opens WebImagesActivity first and
        // then closes.
        if (showBackground || showLocal) finish();
        else startActivity(new Intent(this, WebImagesActivity.class));
        finish();
    }

    public void reloadWallpapers() {
        wallpapers = new ArrayList<>();
        // The list is replaced by the store's current contents. finish() only schedules the close,
        // so callers still run their following steps after an exit here.
        wallpapers = database.getWallpapers();
        if (wallpapers.size() == 0 && showLocal)
            exitOrOpenWebImages();
    }


    /**
     * Asks for storage permission first (request 101). Otherwise it starts uCrop with a 9:16
     * portrait ratio and request code 69, which onActivityResult matches. Any exception only shows
     * a toast and is logged.
     */
    public void cropImage(Uri sourceUri) {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            } else {
                float ratioX = 9;
                float ratioY = 16;
                int requestCode = 69;
                // uCrop writes its result under the cache directory; onActivityResult copies it
                // from there to external storage.
                String destinationFileName = String.valueOf(getCacheDir()) + "/AutoWallpaper/";
                Uri uri = Uri.fromFile(new File(destinationFileName));
                File f = new File(sourceUri.getPath());
                String s = f.getName();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                bundle.putParcelable("com.yalantis.ucrop.OutputUri", uri);
                bundle.putFloat("com.yalantis.ucrop.AspectRatioX", ratioX);
                bundle.putFloat("com.yalantis.ucrop.AspectRatioY", ratioY);
                intent.setClass(this, UCropActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.crop_exception, Toast.LENGTH_SHORT).show();
            Log.e(getLocalClassName(), e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 69:
                if (resultCode == RESULT_OK) {
                    // On success the cropped file is read back from the output Uri that uCrop
                    // returns in the result data.
                    final Uri resultUri = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                    Toast.makeText(this, resultUri.getPath(), Toast.LENGTH_SHORT).show();
                    try {
                        FileInputStream in;
                        FileOutputStream out;
                        String f = Environment.getExternalStorageDirectory().getAbsolutePath();
                        File outputDir = new File(f + "/AutoWallpaper/");
                        // The file is named after the item's database id, so cropping the same
                        // wallpaper again overwrites one file, such as 12.jpg for id 12.
                        String name = wallpapers.get(currentIndex).index + ".jpg";
                        // Folder or file creation failures abort with a toast before any copying.
                        if (!outputDir.exists()) {
                            boolean success = outputDir.mkdirs();
                            if (!success) {
                                Toast.makeText(this, R.string.folder_create_fail, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        File cache = new File(outputDir.getPath(), name);
                        if (!cache.exists()) {
                            boolean created = cache.createNewFile();
                            if (!created) {
                                Toast.makeText(this, R.string.file_create_fail, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        in = new FileInputStream(new File(resultUri.getPath()));
                        out = new FileOutputStream(cache);
                        FileChannel inChannel = in.getChannel();
                        FileChannel outChannel = out.getChannel();
                        // A single transferTo call, so the copy assumes the whole file moves in
                        // one pass. The streams are closed even if it throws.
                        try {
                            inChannel.transferTo(0, inChannel.size(), outChannel);
                        } finally {
                            in.close();
                            out.close();
                        }
                        Toast.makeText(this, getString(R.string.image_created) + cache.getPath(), Toast.LENGTH_SHORT).show();
                        SharedPreferences.Editor ed = getSharedPreferences("Store", MODE_PRIVATE).edit();
                        // Point the stored wallpaper entry at the cropped copy
                        int index = wallpapers.get(currentIndex).index;
                        String path = cache.getPath();
                        // The row is updated directly through the store's helper, with the id
                        // bound to "_id=?". After the reload, the adapter is reset so the page
                        // loads the new file.
                        SQLiteDatabase db = database.dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("path", path);
                        db.update("Wallpapers", values, "_id=?", new String[]{String.valueOf(index)});
                        reloadWallpapers();
                        adapter.notifyDataSetChanged();
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(currentIndex);

                    } catch (Exception e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else if (resultCode == 96) {
                    final Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
                    Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Renders the colour at currentIndex with the current ShowQuotes setting and writes it as a
     * JPEG at quality 100 to AutoWallpaper/<current time in milliseconds>.jpg. It then adds the
     * path to the store and reloads. Returns that path, or an empty string if writing threw.
     */
    public String saveImageToFile() {
        String filename = "";
        SharedPreferences sp = getSharedPreferences("Store", MODE_PRIVATE);
        Bitmap bitmap = AppHelper.colorBitmap(this,
                WallpaperFragment.backgroundColors[currentIndex],
                false,
                sp.getBoolean("ShowQuotes", true),
                false
        );
        String f = Environment.getExternalStorageDirectory().getAbsolutePath();
        File outputDir = new File(f + "/AutoWallpaper/");
        // mkdir creates only the last folder level, and its result is not checked; a missing
        // folder shows up as an exception when the stream opens.
        outputDir.mkdir();
        File imageFile = new File(outputDir, String.format("%d.jpg", System.currentTimeMillis()));
        SharedPreferences.Editor ed = sp.edit();
        FileOutputStream outputStream = null;

        try {

            outputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // The store gets the path only after compress returns, so a failure to open the stream
            // adds no row.
            database.addWallpaper(imageFile.getPath());
            reloadWallpapers();
            Toast.makeText(this, R.string.added_to_wallpapers, Toast.LENGTH_SHORT).show();
            filename = imageFile.getPath();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {

            // Runs whether or not writing succeeded; errors from flush or close are only printed.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filename;
    }

}
