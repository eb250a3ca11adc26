/*
 * Serves image files through a local SearchServer, points the "WebSearchUrl" preference at it and
 * drives WebImagesActivity and the pager opened from it. Before each test the search folder gets
 * nature-1.png (red) and city-1.png (blue), a new server starts and storage is granted; after it,
 * the server stops. Tests cover the category bar, a missing network and a stopped server,
 * downloading a hit once, and a hit whose file is already saved.
 */
package com.milazo.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.wallpaper.ui.WallpaperFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import searchserver.SearchServer;

public class WebImagesTest extends AppTest {

    private SearchServer server;
    /**
     * Folder the server reads from; renaming a file in it makes the server fail that download.
     */
    private File searchFolder;

    @Before
    public void startServer() throws Exception {
        image("search", "nature-1.png", Color.RED);
        searchFolder = new File(image("search", "city-1.png", Color.BLUE)).getParentFile();
        server = new SearchServer(searchFolder, 0);
        prefs().edit().putString("WebSearchUrl", server.url()).apply();
        grantStorage();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reaches the web screen as a user does, through the add button and its web entry, checking
     * which activity was started.
     */
    private WebImagesActivity openFromAddMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        main.findViewById(R.id.llWeb).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebImagesActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WebImagesActivity.class, started).setup().get();
    }

    @Test
    public void categoriesShowTheirResultsAndATapOpensThePager() throws Exception {
        WebImagesActivity web = openFromAddMenu();
        // The first category, nature, is searched on opening and matches one file.
        waitFor(() -> web.adapter.getCount() == 1);
        TextView nature = (TextView) web.categoryLayout.getChildAt(0);
        TextView city = (TextView) web.categoryLayout.getChildAt(2);
        assertEquals("nature", nature.getText().toString());
        assertEquals(Color.WHITE, nature.getCurrentTextColor());

        city.performClick();
        // The count is already 1 from the nature search, so the test also waits for the cached
        // "JSONRESULT" to name city-1.png.
        waitFor(() -> web.adapter.getCount() == 1 && prefs().getString("JSONRESULT", "").contains("city-1.png"));
        assertEquals(Color.WHITE, city.getCurrentTextColor());
        // The chosen category is drawn white, the others in colorPrimaryDark.
        assertEquals(web.getColor(R.color.colorPrimaryDark), nature.getCurrentTextColor());

        GridView grid = web.findViewById(R.id.gvWebImages);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pager = shadowOf(web).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("PAGES", 0));
        // Web hits open the pager with PAGES set to the one hit and without the SHOWLOCAL and
        // SHOWBG extras.
        assertFalse(pager.hasExtra("SHOWLOCAL") || pager.hasExtra("SHOWBG"));
    }

    @Test
    public void noNetworkOrAFailedSearchSaySo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the web entry only shows check_internet and starts nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        main.findViewById(R.id.llWeb).performClick();
        assertEquals(app.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        server.stop();
        WebImagesActivity web = Robolectric.buildActivity(WebImagesActivity.class).setup().get();
        // String.valueOf turns a missing toast's null text into "null", so the poll keeps failing
        // instead of throwing until the failure toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(app.getString(R.string.download_failed)));
        assertEquals(0, web.adapter.getCount());
    }

    @Test
    public void pagerDownloadsAHitOnceAndBackReopensTheWebScreen() throws Exception {
        WebImagesActivity web = Robolectric.buildActivity(WebImagesActivity.class).setup().get();
        waitFor(() -> web.adapter.getCount() == 1);
        // The pager is built straight from an intent with one page, at position 0.
        Intent intent = new Intent(app, WallpaperActivity.class).putExtra("PAGES", 1).putExtra("POSITION", 0);
        WallpaperActivity pager = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        View download = WallpaperFragment.pageLayout.findViewById(R.id.fabDownload);
        waitFor(() -> download.getVisibility() == View.VISIBLE);

        File served = new File(searchFolder, "nature-1.png");
        File away = new File(searchFolder, "moved.bin");
        // With the served file moved away the download fails: a download_failed toast, nothing
        // stored, no file written and the button left enabled for another try.
        assertTrue(served.renameTo(away));
        download.performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "AutoWallpaper/nature-1.png");
        waitFor(() -> app.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, store.getImageCount());
        assertFalse(saved.exists());
        assertTrue(download.isEnabled());

        assertTrue(away.renameTo(served));
        download.performClick();
        // Once the file is back, the click saves AutoWallpaper/nature-1.png under external storage
        // and adds that path to the store.
        waitFor(() -> store.getImageCount() == 1);
        assertEquals(saved.getPath(), store.getWallpapers().get(0).path);
        assertTrue(saved.length() > 0);
        // A third click downloads nothing and shows already_downloaed in a snackbar.
        download.performClick();
        assertTrue(snackbarShows(pager, app.getString(R.string.already_downloaed)));

        pager.onBackPressed();
        // Unlike the local and colour pagers, back here starts the web screen again before
        // finishing.
        assertEquals(WebImagesActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pager.isFinishing());
    }

    @Test
    public void aHitAlreadySavedShowsAsDownloaded() throws Exception {
        // A file of the same name already in AutoWallpaper makes the hit count as downloaded, so
        // the click stores nothing.
        image("AutoWallpaper", "nature-1.png", Color.RED);
        Robolectric.buildActivity(WebImagesActivity.class).setup();
        // The pager is built only after the search result is cached under JSONRESULT.
        waitFor(() -> prefs().contains("JSONRESULT"));
        WallpaperActivity pager = Robolectric.buildActivity(WallpaperActivity.class,
                new Intent(app, WallpaperActivity.class).putExtra("PAGES", 1)).setup().get();
        View download = WallpaperFragment.pageLayout.findViewById(R.id.fabDownload);
        waitFor(() -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        assertTrue(snackbarShows(pager, app.getString(R.string.already_downloaed)));
        assertEquals(0, store.getImageCount());
    }

    static boolean snackbarShows(android.app.Activity activity, String text) {
        // Searches the whole window for a TextView with exactly that text; it does not check that
        // the view belongs to a snackbar or is visible.
        return findText(activity.getWindow().getDecorView(), text);
    }

    static boolean findText(View view, String text) {
        // contentEquals compares characters, so styled or Spanned text matches as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (findText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
