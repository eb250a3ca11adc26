/*
 * Checks the live wallpaper from two sides. One test covers the main screen's button that opens
 * the system chooser; the others drive an engine from LiveWallpaperService onto a 180 x 200
 * BitmapSurface. Three one-colour images are stored in the order red, green, blue. The tests move
 * the current image through preferences, ChangeWallpaperService, touch gestures and the unlock
 * broadcast, then read the drawn colour at the surface's corners. The refresh alarm built from the
 * settings is checked too.
 */
package com.milazo.wallpaperchanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.MotionEvent;
import android.view.View;

import com.milazo.wallpaperchanger.common.LiveWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class LiveWallpaperTest extends AppTest {

    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;
    private String a, b, c;
    /**
     * Its size differs from the 90 x 160 images, so one colour at both far corners means the image
     * was drawn over the whole surface.
     */
    private final BitmapSurface surface = new BitmapSurface(Bitmap.createBitmap(180, 200, Bitmap.Config.ARGB_8888));

    @Before
    public void images() throws Exception {
        a = image("Pictures", "a.png", RED);
        b = image("Pictures", "b.png", GREEN);
        c = image("Pictures", "c.png", BLUE);
    }

    private Engine engine() {
        // Store order is a, b, c, and the engine starts on the first, red, as
        // engineDrawsTheChosenImage shows.
        store.addWallpaper(a);
        store.addWallpaper(b);
        store.addWallpaper(c);
        // The engine is taken straight from the service and given the same holder for onCreate and
        // then onSurfaceCreated.
        Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        return engine;
    }

    /** The colour drawn at both corners of the surface (the image fills it). */
    private int shown() {
        // Lets drawing posted to the main looper run before the pixels are read.
        idle();
        // (0, 0) and (179, 199) are opposite corners of the 180 x 200 bitmap.
        assertEquals(surface.bitmap.getPixel(0, 0), surface.bitmap.getPixel(179, 199));
        return surface.bitmap.getPixel(0, 0);
    }

    @Test
    public void mainScreenOpensTheChooser() {
        View set = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tvSetWallpaper);
        assertEquals(View.VISIBLE, set.getVisibility());
        set.performClick();
        // With an empty store, tapping only toasts and starts no chooser.
        assertEquals(app.getString(R.string.selctoneimg), ShadowToast.getTextOfLatestToast());
        store.addWallpaper(a);
        set.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName live = new ComponentName(app, LiveWallpaperService.class);
        // The chooser is told to preselect this app's own service.
        assertEquals(live, chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Needed before setWallpaperComponent may be called. Once this app's service is the
        // current wallpaper, a freshly built main screen hides the button.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(live);
        set = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tvSetWallpaper);
        assertEquals(View.GONE, set.getVisibility());
    }

    @Test
    public void engineDrawsTheChosenImage() {
        engine();
        assertEquals(RED, shown());
        // Writing only the preference is enough: the engine redraws with blue, with no other call.
        prefs().edit().putString("SetWallpaperPath", c).apply();
        assertEquals(BLUE, shown());
    }

    @Test
    public void alarmFollowsTheSettings() {
        // The asserted interval, 5 x 3600 x 1000 = 18,000,000 ms, shows that unit 1 means hours.
        prefs().edit().putBoolean("Enable", true).putInt("AutoRefreshTime", 5).putInt("AutoRefreshTimeUnit", 1).apply();
        engine();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(5 * 3600 * 1000L, alarm.getIntervalMs());
        // The alarm fires ChangeWallpaperService.
        Intent change = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ChangeWallpaperService.class.getName(), change.getComponent().getClassName());
        // Setting up the engine with Enable true also starts WallpaperService.
        assertEquals(WallpaperService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Destroying that service removes the scheduled alarm.
        Robolectric.buildService(WallpaperService.class).create().destroy();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void nextAndShuffle() {
        engine();
        // One start command moves from a (red) to b (green).
        Robolectric.buildService(ChangeWallpaperService.class).create().startCommand(0, 1);
        assertEquals(GREEN, shown());
        // Two more steps go b to c, then wrap from the last back to a.
        ChangeWallpaperService.next(app);
        ChangeWallpaperService.next(app);
        assertEquals(a, prefs().getString("SetWallpaperPath", null));

        prefs().edit().putBoolean("Shuffle", true).apply();
        String seen = "";
        for (int i = 0; i < 30; i++) {
            String before = prefs().getString("SetWallpaperPath", null);
            ChangeWallpaperService.next(app);
            String now = prefs().getString("SetWallpaperPath", null);
            // With shuffle on, no pick ever repeats the current path in these 30 calls.
            assertNotEquals(before, now);
            // Adds an x for each pick other than b. A length between 1 and 29 means b was picked
            // at least once and another image at least once.
            seen += now.equals(b) ? "" : "x";
        }
        assertTrue(seen.length() > 0 && seen.length() < 30);
    }

    @Test
    public void doubleTapShowsTheNext() {
        Engine engine = engine();
        // Two taps 100 ms apart at (50, 50); each goes down at t and up 50 ms later.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++, t += 100) {
            engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
            engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        // The double tap moves from red to green.
        assertEquals(GREEN, shown());
    }

    @Test
    public void swipeDeletesTheShownImage() {
        Engine engine = engine();
        long t = SystemClock.uptimeMillis();
        // Down at x = 10, moves at 60 and 110, and up at 160, all at y = 100 and 10 ms apart: a
        // 150 px horizontal swipe over 30 ms.
        for (int i = 0; i < 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            engine.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 10 + 50 * i, 100, 0));
        }
        // The shown image, a, leaves the store (3 to 2) and the next one, green, is drawn.
        assertEquals(GREEN, shown());
        assertEquals(2, store.getImageCount());
        assertFalse(store.getWallpapers().stream().anyMatch(w -> w.path.equals(a)));
    }

    @Test
    public void unlockShowsTheNext() {
        engine();
        // With Unlock unset, the broadcast leaves red in place.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(RED, shown());
        prefs().edit().putBoolean("Unlock", true).apply();
        // With Unlock true, the same broadcast moves to green.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(GREEN, shown());
    }
}
