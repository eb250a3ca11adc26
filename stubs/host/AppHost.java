// The host's part of a run (not a test): starts the app in Robolectric as Android's launcher
// would, writes a screenshot and prints the texts on the screen. Run with `mvn -Pstart test`
// (see README); the normal test run leaves this folder out. With -Dhost.images=FOLDER the
// store holds that folder's files, as if the user had added them.

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.wallpaper.core.data.WallpaperStore;

import com.milazo.wallpaperchanger.BitmapSurface;
import com.milazo.wallpaperchanger.MainActivity;
import com.milazo.wallpaperchanger.common.LiveWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void launcher() throws Exception {
        addImages();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        System.out.println("title: " + activity.getActionBar().getTitle());
        printTexts(root);
        write(bitmap, "main-screen.png");
    }

    /** The live wallpaper as the system starts it: its engine draws on the surface handed to it. */
    @Test
    public void liveWallpaper() throws Exception {
        addImages();
        android.service.wallpaper.WallpaperService.Engine engine =
                Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        BitmapSurface surface = new BitmapSurface(bitmap);
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        write(bitmap, "live-wallpaper.png");
    }

    static void addImages() {
        String folder = System.getProperty("host.images");
        File[] files = folder == null ? null : new File(folder).listFiles(new app.wallpaper.FolderFileFilter(null));
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File file : files) {
                WallpaperStore.getInstance(RuntimeEnvironment.getApplication()).addWallpaper(file.getAbsolutePath());
            }
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void write(Bitmap bitmap, String name) throws Exception {
        File file = new File(System.getProperty("host.out", "target"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
