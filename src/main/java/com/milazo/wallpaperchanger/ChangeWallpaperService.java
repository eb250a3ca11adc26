package com.milazo.wallpaperchanger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import app.wallpaper.core.data.WallpaperStore;
import app.wallpaper.ui.WallpaperItem;

import java.util.List;
import java.util.Random;

/**
 * Started by the auto-change alarm: moves "SetWallpaperPath", which the live wallpaper draws, to
 * the next stored image.
 */
public class ChangeWallpaperService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        next(this);
        // Stopping with startId stops the service only if no later start came in.
        stopSelf(startId);
        // A killed service is not restarted; the next alarm starts it again.
        return START_NOT_STICKY;
    }

    /**
     * The image after the shown one (the first stored one when the stored path is not in the
     * store), or with "Shuffle" a random other one.
     */
    public static void next(Context context) {
        List<WallpaperItem> wallpapers = WallpaperStore.getInstance(context).getWallpapers();
        if (wallpapers.isEmpty()) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("Store", MODE_PRIVATE);
        int shown = 0;
        // With duplicate paths the last match wins. No match leaves shown at 0, so the plain step
        // goes to index 1.
        for (int i = 0; i < wallpapers.size(); i++) {
            if (wallpapers.get(i).path.equals(sp.getString("SetWallpaperPath", null))) {
                shown = i;
            }
        }
        // Wraps around: with 4 images, index 3 is followed by 0.
        int next = (shown + 1) % wallpapers.size();
        if (sp.getBoolean("Shuffle", false) && wallpapers.size() > 1) {
            // An offset of 1 to size-1 never lands on shown: with size 4 and shown 2 the results
            // are 3, 0 and 1. One image skips this because nextInt(0) throws.
            next = (shown + 1 + new Random().nextInt(wallpapers.size() - 1)) % wallpapers.size();
        }
        sp.edit().putString("SetWallpaperPath", wallpapers.get(next).path).apply();
    }
}
