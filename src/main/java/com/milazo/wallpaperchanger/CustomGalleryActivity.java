/*
 * Lists the images of one folder in a multi-select grid and returns the chosen paths to the
 * caller. The folder comes from the "path" extra. loadImages queries MediaStore for files under
 * it, newest first, and keeps only the direct children. updateEmptyView shows the no-media view
 * while the adapter is empty. A GalleryLoadThread is started at the end of onCreate, after the
 * adapter and views are set up.
 */
package com.milazo.wallpaperchanger;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.wallpaper.GalleryAdapter;
import app.wallpaper.GalleryItem;
import app.wallpaper.GalleryLoadThread;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the images of the folder given as "path" (from MediaStore), lets the user mark several and
 * returns their paths as "all_path".
 */
public class CustomGalleryActivity extends BaseActivity {

    public GridView gridGallery;
    public Handler handler;
    public GalleryAdapter adapter;
    public View noMediaView;
    public String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        // Must be an absolute folder path without a trailing slash, in the same form as the
        // MediaStore DATA values, e.g. /storage/emulated/0/DCIM.
        path = getIntent().getStringExtra("path");
        handler = new Handler();
        noMediaView = findViewById(R.id.imgNoMedia);
        gridGallery = findViewById(R.id.gridGallery);
        adapter = new GalleryAdapter(getApplicationContext());
        adapter.multiSelectMode = true;
        gridGallery.setAdapter(adapter);
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With multiSelectMode on, a tap toggles the item's selection instead of opening
                // it.
                adapter.toggleSelection(view, position);
            }
        });
        findViewById(R.id.btnGalleryOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the result is an empty array, still returned as RESULT_OK.
                ArrayList<GalleryItem> selected = adapter.getSelectedItems();
                String[] allPath = new String[selected.size()];
                for (int i = 0; i < allPath.length; i++) {
                    allPath[i] = selected.get(i).path;
                }
                setResult(RESULT_OK, new Intent().putExtra("all_path", allPath));
                finish();
            }
        });
        new GalleryLoadThread(this).start();
    }

    public ArrayList<GalleryItem> loadImages() {
        ArrayList<GalleryItem> images = new ArrayList<>();
        // The LIKE pattern path + "/%" matches files at any depth. For /a/b it matches both
        // /a/b/x.jpg and /a/b/c/y.jpg. DATE_ADDED DESC puts the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.DATA + " LIKE ?",
                new String[]{path + "/%"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The resolver may return null, and then an empty list is returned.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String image = cursor.getString(0);
                // Images of sub-folders match the pattern too, and are left out.
                if (image != null && path.equals(new File(image).getParent())) {
                    GalleryItem item = new GalleryItem();
                    item.path = image;
                    images.add(item);
                }
            }
            cursor.close();
        }
        return images;
    }

    public void updateEmptyView() {
        // The view is shown when the adapter has no items and hidden otherwise.
        noMediaView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
