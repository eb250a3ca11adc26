package com.milazo.wallpaperchanger;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.milazo.wallpaperchanger.common.AppController;

import java.util.Locale;

/**
 * Base of the screens with an action bar: each one shows its texts in the language stored as
 * "lang", so recreate() after a change shows the new one.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // A copy of the current configuration, so only the locale is changed and the base
        // resources keep their own configuration.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        // Runs before onCreate. It relies on AppController being created first, and the
        // Application's onCreate does run before any activity.
        config.setLocale(new Locale(AppController.getInstance().getString("lang", "en")));
        super.attachBaseContext(base.createConfigurationContext(config));
    }
}
