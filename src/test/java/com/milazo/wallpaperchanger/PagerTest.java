/*
 * Drives WallpaperActivity under Robolectric along the user's routes: local() stores three
 * one-colour images and taps a grid tile, colours() taps the add menu's colours entry, and open()
 * builds the pager from the intent MainActivity started, so main must be set first. Pages are
 * found by polling for the child at left 0 and reading its corner pixel. Tests then check paging,
 * the bottom menu in each mode, and what crop, share, delete and download leave behind.
 */
package com.milazo.wallpaperchanger;

import static android.graphics.Color.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.milazo.wallpaperchanger.common.LiveWallpaperService;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;

/** WallpaperActivity as the grid (local images) and the colours entry open it. */
public class PagerTest extends AppTest {

    ActivityController<MainActivity> main;
    /**
     * paths[i] holds colour i's stored path (0 red, 1 green, 2 blue), so grid position i shows
     * that colour.
     */
    String[] paths = new String[3];

    /** Stores red, green and blue, then taps the grid's image at pos. */
    WallpaperActivity local(int pos) throws Exception {
        int[] colors = {RED, GREEN, BLUE};
        for (int i = 0; i < 3; i++) store.addWallpaper(paths[i] = image("Pictures", i + ".png", colors[i]));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return tap(pos);
    }

    WallpaperActivity tap(int pos) {
        GridView grid = main.get().findViewById(R.id.gvImages);
        // getChildAt(pos) is null for a position without a child view; pos is passed as both
        // position and id.
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        return open();
    }

    /** Opens the add menu and taps its colours entry. */
    WallpaperActivity colours() {
        grantStorage();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.fab).performClick();
        main.get().findViewById(R.id.llColors).performClick();
        return open();
    }

    WallpaperActivity open() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so the pager gets
        // exactly the extras MainActivity chose.
        var pager = Robolectric.buildActivity(WallpaperActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        idle();
        return pager.get();
    }

    /** What the page in the middle of the pager shows, once loaded. */
    static Bitmap shown(WallpaperActivity a) throws Exception {
        Bitmap[] shown = new Bitmap[1];
        waitFor(() -> {
            for (int i = 0; i < a.viewPager.getChildCount(); i++) {
                View page = a.viewPager.getChildAt(i);
                Object image = ((ImageView) page.findViewById(R.id.ivWallpaper)).getDrawable();
                // A page with no BitmapDrawable yet is skipped, so the lambda returns false and
                // waitFor retries until the page at left 0 holds a bitmap.
                if (page.getLeft() == 0 && image instanceof BitmapDrawable) shown[0] = ((BitmapDrawable) image).getBitmap();
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    static void swipe(WallpaperActivity a, int dx) {
        // Down at x 160, up 9 ms later at 160 + dx, with no move events between; a negative dx
        // drags left.
        a.viewPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 100, 0));
        a.viewPager.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 160 + dx, 100, 0));
        idle();
    }

    /** The bottom menu that the pager shows. */
    static ViewGroup bar(WallpaperActivity a) {
        return a.showLocal ? a.wallpaperNav : a.solidNav;
    }

    static String labels(WallpaperActivity a) {
        String labels = "";
        // Each label ends in "|", so tests use startsWith and contains; every child must be a
        // TextView or the cast throws.
        for (int i = 0; i < bar(a).getChildCount(); i++) labels += ((TextView) bar(a).getChildAt(i)).getText() + "|";
        return labels;
    }

    /** Clicks the bottom menu's item. */
    static void tap(WallpaperActivity a, int id) {
        ViewGroup items = bar(a);
        int i = 0;
        while (((MenuItem) items.getChildAt(i).getTag()).getItemId() != id) i++;
        items.getChildAt(i).performClick();
        idle();
    }

    /** Whether something (the quote) is drawn on the page's colour. */
    static boolean quoted(Bitmap page) {
        // eraseColor fills the mutable copy with the corner colour, so any differing pixel, such
        // as quote text, makes sameAs false; the corner itself must be background.
        Bitmap plain = page.copy(page.getConfig(), true);
        plain.eraseColor(page.getPixel(0, 0));
        return !plain.sameAs(page);
    }

    @Test
    public void opensAtTheTappedImageAndSwipesAround() throws Exception {
        var a = local(2);
        assertEquals(BLUE, shown(a).getPixel(0, 0));
        // Trace: from blue at index 2, dragging -200 shows red at index 0, so paging forward wraps
        // past the last image.
        swipe(a, -200);
        assertEquals(RED, shown(a).getPixel(0, 0));
        assertEquals(0, a.currentIndex);
        for (int i = 0; i < a.viewPager.getChildCount(); i++) {
            View page = a.viewPager.getChildAt(i);
            assertEquals(page.getLeft() == 0 ? 1 : 0.6f, page.findViewById(R.id.root).getScaleX(), 0.01f);
        }
        swipe(a, 200);
        // Two drags to the right go 0, 2, 1, wrapping again and ending on green.
        swipe(a, 200);
        assertEquals(GREEN, shown(a).getPixel(0, 0));
        assertEquals(1, a.currentIndex);
    }

    @Test
    public void cropReplacesTheImage() throws Exception {
        grantStorage();
        var a = local(1);
        tap(a, R.id.mnuCrop);
        var crop = shadowOf(a).getNextStartedActivityForResult();
        // UCrop's aspect extras must give Y / X = 16 / 9.
        assertEquals(16f / 9, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0)
                / crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0), 0.001f);
        // UCropActivity runs on the same intent, and its result code and data are fed back to the
        // pager with receiveResult.
        var cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // With the green source deleted, the page can only match the cropped file.
        new File(paths[1]).delete();
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop lands in AutoWallpaper beside Pictures, e.g. X/Pictures/0.png gives
        // X/AutoWallpaper/2.jpg, and replaces store entry 1 rather than being appended.
        String cropped = new File(paths[0]).getParentFile().getParent() + "/AutoWallpaper/2.jpg";
        assertEquals(cropped, store.getWallpapers().get(1).path);
        assertEquals(BitmapFactory.decodeFile(cropped).getPixel(0, 0), shown(a).getPixel(0, 0));
    }

    @Test
    public void setAsWallpaperOnlyWhileTheLiveWallpaperIsActive() throws Exception {
        assertFalse(labels(local(1)).contains("Set wallpaper"));
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // The granted permission lets Robolectric accept setWallpaperComponent.
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LiveWallpaperService.class));
        // main is reused from local(1) to open a fresh pager on green, one that sees the live
        // wallpaper.
        var a = tap(1);
        tap(a, R.id.mnuSetWP);
        assertEquals(paths[1], prefs().getString("SetWallpaperPath", null));
        assertEquals(app.getString(R.string.wallpaper_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAsksForStorageThenSharesTheImage() throws Exception {
        var a = local(1);
        tap(a, R.id.mnuShare);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        // Code 101 with -1 (PERMISSION_DENIED) feeds back a refusal, which must bring up a dialog.
        a.onRequestPermissionsResult(101, shadowOf(a).getLastRequestedPermission().requestedPermissions, new int[] {-1});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        grantStorage();
        tap(a, R.id.mnuShare);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(send.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.app_name)));
        Bitmap image = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(send.getData()));
        assertEquals(GREEN, image.getPixel(0, 0));
    }

    @Test
    public void deleteRemovesTheShownImage() throws Exception {
        var a = local(1);
        tap(a, R.id.mnuDelete);
        // Trace: [red, green, blue] showing green; deleting leaves [red, blue] and shows blue,
        // then red, then the pager finishes.
        assertEquals(paths[0], store.getWallpapers().get(0).path);
        assertEquals(paths[2], store.getWallpapers().get(1).path);
        assertEquals(BLUE, shown(a).getPixel(0, 0));
        tap(a, R.id.mnuDelete);
        assertEquals(RED, shown(a).getPixel(0, 0));
        tap(a, R.id.mnuDelete);
        assertEquals(0, store.getImageCount());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backClosesBothPagers() throws Exception {
        for (WallpaperActivity a : new WallpaperActivity[] {local(0), colours()}) {
            // Back finishes either pager without starting another activity.
            a.onBackPressed();
            assertTrue(a.isFinishing());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void coloursShowOnePagePerColourWithTheQuote() throws Exception {
        var a = colours();
        int[] colors = app.getResources().getIntArray(R.array.bg_colors);
        // colors.length + 1 rounds with i % colors.length: the last round expects colour 0 again,
        // so a drag past the last colour wraps.
        for (int i = 0; i <= colors.length; i++) {
            Bitmap page = shown(a);
            assertEquals(colors[i % colors.length], page.getPixel(0, 0));
            assertTrue(quoted(page));
            swipe(a, -200);
        }
    }

    @Test
    public void quotesHideAndShow() throws Exception {
        var a = colours();
        assertTrue(labels(a).startsWith("Hide"));
        tap(a, R.id.mnuQuotes);
        assertTrue(labels(a).startsWith("Show"));
        assertFalse(quoted(shown(a)));
        tap(a, R.id.mnuQuotes);
        assertTrue(labels(a).startsWith("Hide"));
        assertTrue(quoted(shown(a)));
    }

    @Test
    public void newQuoteShowsAnother() throws Exception {
        var a = colours();
        Bitmap before = shown(a);
        tap(a, R.id.mnuQuotesRefresh);
        // sameAs compares pixels, so the new quote must change at least one.
        assertFalse(before.sameAs(shown(a)));
    }

    @Test
    public void downloadSavesTheShownColour() throws Exception {
        var a = colours();
        swipe(a, -200);
        // With storage denied, download adds nothing to the store.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(a, R.id.mnuDownload);
        assertEquals(0, store.getImageCount());
        grantStorage();
        tap(a, R.id.mnuDownload);
        assertEquals(app.getString(R.string.added_to_wallpapers), ShadowToast.getTextOfLatestToast());
        String saved = store.getWallpapers().get(0).path;
        assertTrue(saved.contains("/AutoWallpaper/"));
        // The second colour; JPEG may move a channel by a little (#FB8C00 keeps its high digits).
        assertEquals(app.getColor(R.color.bg_orange) & 0xF0F0F0, BitmapFactory.decodeFile(saved).getPixel(0, 0) & 0xF0F0F0);
        a.onBackPressed();
        // After back, main is paused, stopped and restarted as on returning to it, and its grid
        // must count the saved image.
        main.pause().stop().restart();
        idle();
        assertEquals(1, ((GridView) main.get().findViewById(R.id.gvImages)).getCount());
    }
}
