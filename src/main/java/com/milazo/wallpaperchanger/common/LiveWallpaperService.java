/*
 * Wallpaper service whose engine renders one stored image and reacts to changes in the "Store"
 * preferences. A new "SetWallpaperPath" triggers a redraw. A change to "Enable", "AutoRefreshTime"
 * or "AutoRefreshTimeUnit" reschedules the repeating alarm. Double tap, unlock and the alarm all
 * go through ChangeWallpaperService.next, which only writes the new path, so their redraw comes
 * from the preference listener. A swipe removes the shown image and redraws directly.
 */
package com.milazo.wallpaperchanger.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.wallpaper.IntervalOptions;
import app.wallpaper.core.data.WallpaperStore;
import app.wallpaper.ui.WallpaperItem;

import com.milazo.wallpaperchanger.ChangeWallpaperService;
import com.milazo.wallpaperchanger.WallpaperService;

import java.util.List;

/**
 * The live wallpaper: draws the image at "SetWallpaperPath" (else the first stored one), and with
 * the settings' switches changes it by alarm, double tap and unlock, or removes it by a swipe.
 */
public class LiveWallpaperService extends android.service.wallpaper.WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Set by the surface callbacks; draw does nothing until it is set.
         */
        public SurfaceHolder holder;
        public SharedPreferences preferences;
        public WallpaperStore store;
        /**
         * The path drawn last, or null when the store is empty; a swipe removes exactly this path.
         */
        public String shownPath;
        public GestureDetector gestureDetector;

        /**
         * Registered for ACTION_USER_PRESENT, which is sent when the user unlocks the device. The
         * "Unlock" switch defaults to off.
         */
        public final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (preferences.getBoolean("Unlock", false)) {
                    ChangeWallpaperService.next(LiveWallpaperService.this);
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            store = WallpaperStore.getInstance(LiveWallpaperService.this);
            preferences = getSharedPreferences("Store", MODE_PRIVATE);
            // Paired with the unregister call in onDestroy.
            preferences.registerOnSharedPreferenceChangeListener(this);
            setTouchEventsEnabled(true);
            // DoubleTap and SwipeDelete default to on, as on the settings screen.
            gestureDetector = new GestureDetector(LiveWallpaperService.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (preferences.getBoolean("DoubleTap", true)) {
                        ChangeWallpaperService.next(LiveWallpaperService.this);
                    }
                    // Returning true consumes the gesture even when the switch is off.
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (preferences.getBoolean("SwipeDelete", true) && shownPath != null
                            && Math.abs(velocityX) > Math.abs(velocityY)) {
                        // Copied first, because next can make draw update shownPath through the
                        // preference listener.
                        String removed = shownPath;
                        // Moves SetWallpaperPath away before the removal. With a single stored
                        // image next picks the same path, and after the removal draw finds the
                        // store empty and paints black.
                        ChangeWallpaperService.next(LiveWallpaperService.this);
                        store.removeWallpaper(removed);
                        draw();
                    }
                    return true;
                }
            });
            registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
            // Run at engine creation, so an enabled auto-change resumes whenever the wallpaper
            // starts.
            scheduleChange();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            unregisterReceiver(unlockReceiver);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            holder = surfaceHolder;
            draw();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            holder = surfaceHolder;
            // A new surface size needs a new scale and offset, so the image is redrawn.
            draw();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                // Redrawing on becoming visible picks up store changes made while hidden, since
                // those fire no preference change.
                draw();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            gestureDetector.onTouchEvent(event);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("SetWallpaperPath".equals(key)) {
                draw();
            } else if ("Enable".equals(key) || "AutoRefreshTime".equals(key) || "AutoRefreshTimeUnit".equals(key)) {
                scheduleChange();
            }
        }

        /**
         * With "Enable", ChangeWallpaperService runs every AutoRefreshTime units, and
         * WallpaperService runs so that its end cancels the alarm; without it, that service ends.
         */
        public void scheduleChange() {
            Intent serviceIntent = new Intent(LiveWallpaperService.this, WallpaperService.class);
            if (!preferences.getBoolean("Enable", false)) {
                // Returns before any alarm is set.
                stopService(serviceIntent);
                return;
            }
            // The 1000L makes the product a long, so it cannot overflow int. E.g. the default 3
            // with an intervals entry of "60" gives 3 × 1000 × 60 = 180000 ms.
            long interval = preferences.getInt("AutoRefreshTime", 3) * 1000L
                    * Long.parseLong(IntervalOptions.intervals[preferences.getInt("AutoRefreshTimeUnit", 0)]);
            // The same request code and intent give the same PendingIntent on every call, so
            // setRepeating replaces the earlier alarm instead of adding a second one.
            PendingIntent changeIntent = PendingIntent.getService(getBaseContext(), 0,
                    new Intent(getApplicationContext(), ChangeWallpaperService.class), 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // RTC does not wake the device. The first change comes one interval from now, then
            // repeats at the same spacing.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, changeIntent);
            startService(serviceIntent);
        }

        /**
         * Draws the chosen image over the whole surface, scaled to fill it and centred.
         */
        public void draw() {
            if (holder == null) {
                return;
            }
            List<WallpaperItem> wallpapers = store.getWallpapers();
            String path = preferences.getString("SetWallpaperPath", null);
            // Defaults to the first stored image; the loop overrides it only when the stored path
            // is still in the store, so an unset or removed path falls back to the first.
            shownPath = wallpapers.isEmpty() ? null : wallpapers.get(0).path;
            for (WallpaperItem wallpaper : wallpapers) {
                if (wallpaper.path.equals(path)) {
                    shownPath = path;
                }
            }
            Canvas canvas = holder.lockCanvas();
            // lockCanvas returns null when the surface is not ready, and then nothing is drawn.
            if (canvas == null) {
                return;
            }
            // Black clears the last frame and is all that shows when there is no image or decoding
            // fails.
            canvas.drawColor(Color.BLACK);
            Bitmap bitmap = shownPath == null ? null : BitmapFactory.decodeFile(shownPath);
            if (bitmap != null) {
                // The larger ratio makes the image cover the surface and crops the overflow. E.g.
                // a 1080×2400 surface with a 2000×1000 image gives ratios 0.54 and 2.4, so the
                // scale is 2.4. The image becomes 4800×2400, placed at x = (1080 − 4800) / 2 =
                // −1860 and y = 0.
                float scale = Math.max((float) canvas.getWidth() / bitmap.getWidth(),
                        (float) canvas.getHeight() / bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((canvas.getWidth() - bitmap.getWidth() * scale) / 2,
                        (canvas.getHeight() - bitmap.getHeight() * scale) / 2);
                canvas.drawBitmap(bitmap, matrix, null);
            }
            // Posts the frame and releases the canvas; every successful lock must end here.
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
