/*
 * A started service that returns START_STICKY and does no work in onStartCommand beyond opening
 * the "Store" preferences. When destroyed, it cancels any alarm whose PendingIntent starts
 * ChangeWallpaperService.
 */
package com.milazo.wallpaperchanger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class WallpaperService extends Service {

    public WallpaperService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences sp = getSharedPreferences("Store", MODE_PRIVATE);
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(getApplicationContext(), ChangeWallpaperService.class);
        // The cancel only matches an alarm whose PendingIntent uses the same component, request
        // code 0 and an equal intent.
        PendingIntent restartService = PendingIntent.getService(getBaseContext(),0,alarmIntent,0);
        alarmManager.cancel(restartService);
    }
}
