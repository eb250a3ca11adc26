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
        store.addWallpaper(image("Pictures", "a.png", 0xFFFF0000));
        store.addWallpaper(image("Pictures", "b.png", 0xFF0000FF));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertEquals("Wallpapers (2)", ((TextView) activity.findViewById(R.id.SelWallpaper)).getText().toString());
        GridView grid = activity.findViewById(R.id.gvImages);
        assertEquals(2, grid.getCount());
        ImageView thumb = grid.getChildAt(1).findViewById(R.id.imgQueue);
        waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xFF0000FF, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(1, 1));
        assertNotNull(activity.getActionBar());
    }
}
