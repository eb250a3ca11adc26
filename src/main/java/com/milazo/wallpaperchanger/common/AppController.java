/*
 * Application subclass that publishes itself as the static instance in onCreate. It reads and
 * writes string values in the shared "Store" preferences.
 */
package com.milazo.wallpaperchanger.common;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The application: keeps the app-wide preferences, such as the chosen language "lang".
 */
public class AppController extends Application {

    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public void savePreference(String key, Object value) {
        // Values are stored through String.valueOf, e.g. true becomes "true", and are always read
        // back as strings.
        getSharedPreferences("Store", MODE_PRIVATE).edit().putString(key, String.valueOf(value)).apply();
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences prefs = getSharedPreferences("Store", MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }
}
