/*
 * Drives wallpaper creation from end to end. It goes from the main screen's menu to the create
 * screen, picks a stored image, types text and saves, then checks the new store entry's size and
 * pixels. It also covers the case where nothing is stored.
 */
package com.milazo.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CreateWallpaperTest extends AppTest {

    @Test
    public void createEntryMakesAStoredWallpaperOfTheImageAndText() throws Exception {
        // One stored image gives the create screen's grid an item at position 0; saving then takes
        // the count from 1 to 2.
        store.addWallpaper(image("Pictures", "red.png", Color.RED));
        // Granted before the main screen starts, so the fab opens its menu rather than asking for
        // permission.
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        main.findViewById(R.id.llCreate).performClick();
        // Choosing create finishes the main screen. Its started intent is then used to build the
        // create activity by hand.
        assertTrue(main.isFinishing());
        Intent started = shadowOf(main).getNextStartedActivity();
        CreateWallpaperActivity create = Robolectric.buildActivity(CreateWallpaperActivity.class, started).setup().get();

        GridView grid = create.findViewById(R.id.gvCreateImages);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The preview's background is loaded off the main thread, so the test polls until it is a
        // BitmapDrawable.
        waitFor(() -> create.previewView.getBackground() instanceof BitmapDrawable);
        ((EditText) create.findViewById(R.id.etWallpaperText)).setText("Hello");
        assertEquals("Hello", create.previewText.getText().toString());

        create.findViewById(R.id.btnSave).performClick();
        // The saved entry is appended after the red image, hence index 1 below.
        assertEquals(2, store.getImageCount());
        Bitmap saved = BitmapFactory.decodeFile(store.getWallpapers().get(1).path);
        // The saved bitmap takes the preview view's width.
        assertEquals(create.previewView.getWidth(), saved.getWidth());
        int corner = saved.getPixel(2, 2);
        // The thresholds accept any near-red pixel rather than exactly 0xFFFF0000.
        assertTrue(Color.red(corner) > 200 && Color.green(corner) < 60 && Color.blue(corner) < 60);
        // Saving returns to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNothingStoredItAsksForAnImage() {
        // Nothing is in the store here, so the screen only toasts.
        Robolectric.buildActivity(CreateWallpaperActivity.class).setup();
        assertEquals(app.getString(R.string.selctoneimg), ShadowToast.getTextOfLatestToast());
    }
}
