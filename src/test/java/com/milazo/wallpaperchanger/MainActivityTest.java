/*
 * Checks the main screen's grid of stored wallpapers. It covers the count in the title, one cell
 * per entry and a thumbnail read from each file. It also checks that a tall 300 x 500 image and a
 * wide 640 x 360 image get cells of equal height.
 */
package com.milazo.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void gridShowsTheStoredWallpapers() throws Exception {
        store.addWallpaper(image("Pictures", "a.png", 0xFFFF0000, 300, 500));
        store.addWallpaper(image("Pictures", "b.png", 0xFF0000FF, 640, 360));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted while the activity was being set up before views are read.
        idle();

        assertEquals("Wallpapers (2)", ((TextView) activity.findViewById(R.id.SelWallpaper)).getText().toString());
        GridView grid = activity.findViewById(R.id.gvImages);
        assertEquals(2, grid.getCount());
        // Cell 1 holds the second stored image, the blue one.
        ImageView thumb = grid.getChildAt(1).findViewById(R.id.imgQueue);
        // Thumbnails arrive asynchronously, so the test waits until the ImageView holds a bitmap.
        waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
        // A blue pixel confirms that cell 1 shows b.png and not the red a.png.
        assertEquals(0xFF0000FF, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(1, 1));
        // Cells keep one height whatever the shape of their image.
        waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.imgQueue)).getDrawable() instanceof BitmapDrawable);
        assertEquals(grid.getChildAt(0).getHeight(), grid.getChildAt(1).getHeight());
        assertNotNull(activity.getActionBar());
    }
}
