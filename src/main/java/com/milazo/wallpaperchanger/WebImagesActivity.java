/*
 * Fetches web image search results for a category and shows their previews in a grid. Each
 * category label gets a CategoryClickListener with its name, and onCreate performs a click on the
 * first label. loadCategory reads the reply on a background thread and hands it to onSuccess or
 * onFailure on the main thread. onSuccess fills the grid from each hit's previewURL and stores the
 * raw reply as "JSONRESULT". A grid tap opens WallpaperActivity and closes this screen.
 */
package com.milazo.wallpaperchanger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.listeners.StringListener;
import app.wallpaper.CategoryClickListener;
import app.wallpaper.GalleryAdapter;
import app.wallpaper.GalleryItem;

import com.milazo.wallpaperchanger.common.CustomTextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Web images: a row of categories, and a grid of the search results of the chosen one. The
 * search address is the "WebSearchUrl" setting, by default R.string.web_search_url.
 */
public class WebImagesActivity extends BaseActivity implements StringListener {

    public LinearLayout categoryLayout;
    public String selectedCategory;
    public GridView imageGrid;
    public GalleryAdapter adapter;
    public View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_images);
        categoryLayout = findViewById(R.id.llCategories);
        loadingView = findViewById(R.id.pbWebLoading);
        imageGrid = findViewById(R.id.gvWebImages);
        adapter = new GalleryAdapter(getApplicationContext());
        imageGrid.setAdapter(adapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Web mode: no SHOWLOCAL or SHOWBG; the pages are the stored hits.
                Intent intent = new Intent(WebImagesActivity.this, WallpaperActivity.class);
                // PAGES is the number of hits in the grid and POSITION the tapped index into that
                // same list, which is also the one stored as JSONRESULT.
                intent.putExtra("PAGES", adapter.getCount());
                intent.putExtra("POSITION", position);
                startActivity(intent);
                // Closing this screen means Back from the pager does not return here.
                finish();
            }
        });
        // 12dp in pixels, e.g. 12 × 2.75 = 33 on a density 2.75 screen; the cast drops any
        // fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (String category : getResources().getStringArray(R.array.web_categories)) {
            CustomTextView categoryView = new CustomTextView(this);
            categoryView.setText(category);
            categoryView.setPadding(padding, padding, padding, padding);
            categoryView.setOnClickListener(new CategoryClickListener(this, category));
            categoryLayout.addView(categoryView);
        }
        // Runs the first label's listener as a tap would, so web_categories needs at least one
        // entry.
        categoryLayout.getChildAt(0).performClick();
    }

    /**
     * Fetches the search results of the category off the main thread and reports them to this
     * activity, as a StringListener, on the main thread.
     */
    public void loadCategory(final String category) {
        // Shown before the request; both onSuccess and onFailure hide it again.
        loadingView.setVisibility(View.VISIBLE);
        // Read on each call, so a changed setting applies to the next category loaded.
        final String address = getSharedPreferences("Store", MODE_PRIVATE)
                .getString("WebSearchUrl", getString(R.string.web_search_url));
        // The callbacks change views, which must happen on the main thread, so results are posted
        // to the main looper.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // URLEncoder turns spaces into +, e.g. category "Night sky" gives
                    // ?q=Night+sky&image_type=photo.
                    URL url = new URL(address + "?q=" + URLEncoder.encode(category, "UTF-8") + "&image_type=photo");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Any status other than 200 becomes an exception, so it takes the failure path
                    // with the code and reason, e.g. "404 Not Found".
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception(connection.getResponseCode() + " " + connection.getResponseMessage());
                    }
                    InputStream input = connection.getInputStream();
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int count;
                    // read returns -1 at the end of the stream, and each pass appends only the
                    // bytes actually read.
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                    input.close();
                    // The body is decoded once, after all bytes are in, so multi-byte characters
                    // split across two reads still decode correctly.
                    final String result = output.toString("UTF-8");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // Covers URL, network, HTTP and stream errors. A null message becomes the text
                    // "null" through String.valueOf.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onSuccess(String message) {
        loadingView.setVisibility(View.GONE);
        ArrayList<GalleryItem> items = new ArrayList<>();
        try {
            // The reply must be a JSON object with a "hits" array, and each hit needs a
            // previewURL; otherwise the whole reply is rejected through onFailure.
            JSONArray hits = new JSONObject(message).getJSONArray("hits");
            for (int i = 0; i < hits.length(); i++) {
                GalleryItem item = new GalleryItem();
                item.path = hits.getJSONObject(i).getString("previewURL");
                items.add(item);
            }
            // The pager reads the hits back from here.
            getSharedPreferences("Store", MODE_PRIVATE).edit().putString("JSONRESULT", message).apply();
            // The grid is replaced only after every hit has been parsed and the reply stored, so
            // the grid and JSONRESULT describe the same list.
            adapter.setItems(items);
        } catch (Exception e) {
            onFailure(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onFailure(String message) {
        loadingView.setVisibility(View.GONE);
        // Empties the grid so results of the previous category do not stay on screen next to the
        // error.
        adapter.setItems(new ArrayList<GalleryItem>());
        Toast.makeText(this, getString(R.string.download_failed) + ": " + message, Toast.LENGTH_SHORT).show();
    }
}
