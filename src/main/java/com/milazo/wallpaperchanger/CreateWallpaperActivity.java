/*
 * Builds a grid from the stored wallpaper paths. Tapping one loads it with Glide into a
 * BackgroundTarget built with the preview's current size. Each edit of the text field is copied
 * into the preview's text view. Save renders the whole preview view into a bitmap and writes it as
 * a JPEG. It then adds the file's path to the store and returns to MainActivity, so the new image
 * joins the list the other screens read.
 */
package com.milazo.wallpaperchanger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.wallpaper.BackgroundTarget;
import app.wallpaper.GalleryAdapter;
import app.wallpaper.GalleryItem;
import app.wallpaper.core.data.WallpaperStore;
import app.wallpaper.ui.WallpaperItem;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Makes a new wallpaper from a stored image with a line of text over it. Saving writes what the
 * preview shows to AutoWallpaper/, stores it and goes back to the main screen.
 */
public class CreateWallpaperActivity extends BaseActivity {

    public View previewView;
    public TextView previewText;
    public GalleryAdapter adapter;
    public WallpaperStore imageRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_wallpaper);
        imageRepository = WallpaperStore.getInstance(this);
        previewView = findViewById(R.id.rlPreview);
        previewText = findViewById(R.id.tvPreviewText);
        ArrayList<GalleryItem> items = new ArrayList<>();
        for (WallpaperItem wallpaper : imageRepository.getWallpapers()) {
            GalleryItem item = new GalleryItem();
            item.path = wallpaper.path;
            items.add(item);
        }
        // With no stored images the grid stays empty and only the toast is shown; the screen still
        // opens.
        if (items.isEmpty()) {
            Toast.makeText(this, R.string.selctoneimg, Toast.LENGTH_LONG).show();
        }
        adapter = new GalleryAdapter(getApplicationContext());
        adapter.setItems(items);
        GridView grid = findViewById(R.id.gvCreateImages);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Glide.with(CreateWallpaperActivity.this).load("file://" + adapter.items.get(position).path)
                        .into(new BackgroundTarget(CreateWallpaperActivity.this,
                                previewView.getWidth(), previewView.getHeight()));
            }
        });
        ((EditText) findViewById(R.id.etWallpaperText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview text follows every keystroke, so it already holds the final text
                // when saveWallpaper draws the preview.
                previewText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWallpaper();
            }
        });
    }

    public void saveWallpaper() {
        // The bitmap has the preview's on-screen size, and drawing the view into it renders the
        // background and text exactly as they are displayed.
        Bitmap bitmap = Bitmap.createBitmap(previewView.getWidth(), previewView.getHeight(), Bitmap.Config.ARGB_8888);
        previewView.draw(new Canvas(bitmap));
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AutoWallpaper/");
        // The name is the current millisecond count plus .jpg, so each save gets a new file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            // mkdirs also returns false when the folder already exists, so its result is not
            // checked; a folder that cannot be made makes the stream fail instead.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            // On any failure the method returns before touching the store, and the screen stays
            // open.
            Toast.makeText(this, getString(R.string.strUnexpectedError) + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The path is stored only after the file has been written and closed.
        imageRepository.addWallpaper(file.getPath());
        Toast.makeText(this, getString(R.string.image_created) + file.getPath(), Toast.LENGTH_SHORT).show();
        // finish() after starting MainActivity means Back does not return to this editor.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
