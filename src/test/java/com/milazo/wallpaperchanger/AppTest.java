package com.milazo.wallpaperchanger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import app.wallpaper.core.data.WallpaperStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What every test starts from: a new app with an empty store, and the means to wait for it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected Application app;
    protected WallpaperStore store;

    @Before
    public void newApp() throws Exception {
        // Singletons outlive a test's application; each test gets its own.
        Field instance = WallpaperStore.class.getDeclaredField("instance");
        // The field's access checks are lifted so the test can clear it from outside the class.
        instance.setAccessible(true);
        // The field is static, so the target is null; clearing it makes getInstance below build a
        // store on this test's application.
        instance.set(null, null);
        // Static paging state is set back to fixed starting values so one test's paging does not
        // carry into the next.
        WallpaperActivity.position = 0;
        WallpaperActivity.pages = 10;
        app = RuntimeEnvironment.getApplication();
        store = WallpaperStore.getInstance(app);
    }

    protected SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; tests read and write the app's settings through this file.
        return app.getSharedPreferences("Store", 0);
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A PNG of one colour, 90 x 160, in the folder (under external storage). */
    protected static String image(String folder, String name, int color) throws Exception {
        return image(folder, name, color, 90, 160);
    }

    protected static String image(String folder, String name, int color, int width, int height) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every pixel gets the colour, so any pixel read back later shows it.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colour decodes back exactly; the quality argument is ignored
            // for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    protected static void idle() {
        // Runs only what is already queued on the main looper; work posted later by other threads
        // waits for the next call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's threads run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, so roughly five seconds plus idling time
        // before the test fails.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }
}
