/*
 * Shows and edits the app's settings, keeping each control in step with the private "Store"
 * preferences file. onCreate loads the saved values into the switches, spinner and refresh-time
 * text before it attaches any listener, so loading them triggers no writes. After that, each
 * change is written back with apply(). Turning on auto change, unlock, double tap or swipe delete
 * is undone while the wallpaper store reports zero images. The screen also loads a banner ad and
 * an interstitial ad, and the interstitial may be shown when the user leaves with back while a
 * network is connected.
 */
package com.milazo.wallpaperchanger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.wallpaper.AdListener;
import app.wallpaper.ui.CustomTypefaceSpan;
import app.wallpaper.core.data.WallpaperStore;

import com.milazo.wallpaperchanger.common.AppController;
import com.facebook.ads.AudienceNetworkAds;

import java.util.Arrays;
import java.util.List;

public class SettingsActivity extends BaseActivity {

    // Variables
    public Switch enableSwitch;
    public Switch unlockSwitch;
    public Switch shuffleSwitch;
    public Switch doubleTapSwitch;
    public Switch swipeDeleteSwitch;

    public WallpaperStore imageRepository;

    public LinearLayout refreshTimeLayout;

    /**
     * Opened on the "Store" file in onCreate; every listener below reads and writes through it.
     */
    public SharedPreferences prefs;

    public Spinner timeUnitSpinner;

    public TextView timeText;
    public TextView timeDescText;

    /**
     * Replaced each time the refresh-time dialog opens, so the OK handler reads the picker of the
     * dialog just shown.
     */
    public NumberPicker timePicker;

    public TextView languageText;

    public RelativeLayout bannerLayout;

    public com.facebook.ads.InterstitialAd interstitialAd;

    public com.facebook.ads.AdView bannerAd;

    /**
     * Shared by all listeners and fetched again with prefs.edit() before each write.
     */
    public SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Initialises the ad SDK before the banner and interstitial below are created.
        AudienceNetworkAds.initialize(this);

        bannerLayout = findViewById(R.id.adViewBanner2);

        imageRepository = WallpaperStore.getInstance(this);
        prefs = getSharedPreferences("Store", MODE_PRIVATE);


        // Assigning Views
        timeUnitSpinner = findViewById(R.id.spTimeUnit);
        unlockSwitch = findViewById(R.id.swUnlock);
        enableSwitch = findViewById(R.id.swEnable);
        shuffleSwitch = findViewById(R.id.swShuffle);
        timeText = findViewById(R.id.txtTime);
        refreshTimeLayout = findViewById(R.id.llRefreshTime);
        doubleTapSwitch = findViewById(R.id.swDoubleTap);
        swipeDeleteSwitch = findViewById(R.id.swSwipeDelete);
        timeDescText = findViewById(R.id.txtTimeDesc);
        languageText = findViewById(R.id.tvLanguage);

        String[] langs = getResources().getStringArray(R.array.langs);
        List<String> langsFull = Arrays.asList(getResources().getStringArray(R.array.langs_full));
        // The two arrays are matched by position: the stored language code (default "en") is
        // looked up in langs, and its index picks the display name, so a code at index 2 shows
        // langs_full[2]. The stored code must be present in langs.
        languageText.setText(langsFull.get(Arrays.asList(langs).indexOf(AppController.getInstance().getString("lang","en"))));


        // Stores a spinner position rather than a unit, so the order of the spinner entries gives
        // the value its meaning.
        timeUnitSpinner.setSelection(prefs.getInt("AutoRefreshTimeUnit", 0));

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        enableSwitch.setTypeface(font);
        unlockSwitch.setTypeface(font);
        shuffleSwitch.setTypeface(font);
        doubleTapSwitch.setTypeface(font);
        swipeDeleteSwitch.setTypeface(font);
        timeDescText.setTypeface(font);

        // Shows the saved refresh interval as a plain number, or 3 when none has been saved.
        timeText.setText(String.valueOf(prefs.getInt("AutoRefreshTime",3)));

        // Setting Views
        enableSwitch.setChecked(prefs.getBoolean("Enable", false));

        // The refresh-time row is visible only while auto change is enabled; the enable listener
        // keeps this in step later.
        if (enableSwitch.isChecked()) {
            refreshTimeLayout.setVisibility(View.VISIBLE);
        } else {
            refreshTimeLayout.setVisibility(View.GONE);
        };

        unlockSwitch.setChecked(prefs.getBoolean("Unlock", false));

        shuffleSwitch.setChecked(prefs.getBoolean("Shuffle", false));

        doubleTapSwitch.setChecked(prefs.getBoolean("DoubleTap", true));

        swipeDeleteSwitch.setChecked(prefs.getBoolean("SwipeDelete", true));

        // Shared by the number and its description, so tapping either one opens the same dialog.
        View.OnClickListener timePickerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView = getLayoutInflater().inflate(R.layout.number_picker, null);
                timePicker = dialogView.findViewById(R.id.npTime);
                // Limits the interval to 1 through 59 and preselects the saved value, or 3 when
                // none has been saved.
                timePicker.setMinValue(1);
                timePicker.setMaxValue(60-1);
                timePicker.setValue(prefs.getInt("AutoRefreshTime",3));
                new AlertDialog.Builder(SettingsActivity.this).setTitle(R.string.strAutoTime)
                        .setView(dialogView)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only OK saves the value. Picking 15 writes 15 and shows "15",
                                // while Cancel leaves both the preference and the text unchanged.
                                editor = prefs.edit();
                                editor.putInt("AutoRefreshTime", timePicker.getValue());
                                editor.apply();

                                timeText.setText(String.valueOf(timePicker.getValue()));
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        };

        timeText.setOnClickListener(timePickerClickListener);
        timeDescText.setOnClickListener(timePickerClickListener);



        // Implementing Listeners

        timeUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves the selected index directly, so it matches the setSelection call made in
                // onCreate.
                editor = prefs.edit();
                editor.putInt("AutoRefreshTimeUnit", position);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // With no images, turning the switch on is undone. CompoundButton does not re-run
                // this listener for a setChecked made inside it, so the row is hidden here and the
                // method returns without writing, leaving the stored value unchanged.
                if (imageRepository.getImageCount() == 0 && isChecked) {
                    Toast.makeText(getApplicationContext(), R.string.selctoneimg,
                            Toast.LENGTH_LONG).show();
                    enableSwitch.setChecked(false);
                    refreshTimeLayout.setVisibility(View.GONE);
                    return;
                }
                else {
                    editor = prefs.edit();
                    editor
                            .putBoolean("Enable", enableSwitch.isChecked());
                    editor.apply();
                }

                // Reached when images exist or when the switch is turned off. It stores the new
                // state and shows the time row only while the switch is on.
                editor = prefs.edit();
                editor.putBoolean("Enable", isChecked);
                editor.putBoolean("Enable", isChecked);
                editor.apply();

                if (isChecked) {
                    refreshTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshTimeLayout.setVisibility(View.GONE);
                }
            }

        });

        unlockSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        // Writes first and then, with no images, flips the switch back. Because
                        // that nested setChecked does not re-enter this listener, false has to be
                        // written again here, or true would stay saved.
                        editor = prefs.edit();
                        editor.putBoolean("Unlock", isChecked);
                        editor.apply();

                        if (imageRepository.getImageCount() == 0 && isChecked) {
                            Toast.makeText(getApplicationContext(), R.string.selctoneimg,
                                    Toast.LENGTH_LONG).show();
                            unlockSwitch.setChecked(false);
                            editor = prefs.edit();
                            editor.putBoolean("Unlock", false);
                            editor.apply();
                        }
                    }

                });

        doubleTapSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        editor = prefs.edit();
                        editor.putBoolean("DoubleTap", isChecked);
                        editor.apply();

                        // Follows the same write-then-revert order as unlock, so with no images
                        // the stored value ends up false.
                        if (imageRepository.getImageCount() == 0 && isChecked) {
                            Toast.makeText(getApplicationContext(), R.string.selctoneimg,
                                    Toast.LENGTH_LONG).show();
                            doubleTapSwitch.setChecked(false);
                            editor = prefs.edit();
                            editor.putBoolean("DoubleTap",false);
                            editor.apply();

                        }
                    }

                });

        swipeDeleteSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        editor = prefs.edit();
                        editor.putBoolean("SwipeDelete", isChecked);
                        editor.apply();

                        // Follows the same write-then-revert order; with an empty store, swipe
                        // delete cannot be left on.
                        if (imageRepository.getImageCount() == 0 && isChecked) {
                            Toast.makeText(getApplicationContext(), R.string.selctoneimg,
                                    Toast.LENGTH_LONG).show();
                            swipeDeleteSwitch.setChecked(false);
                            editor = prefs.edit();
                            editor.putBoolean("SwipeDelete",false);
                            editor.apply();

                        }
                    }

                });


        shuffleSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        // Shuffle has no image check and is saved on every toggle.
                        editor = prefs.edit();
                        editor.putBoolean("Shuffle", isChecked);
                        editor.apply();

                    }

                });

        languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 105 is matched in onActivityResult to rebuild this screen after the
                // language screen closes.
                startActivityForResult(new Intent(SettingsActivity.this, LanguageActivity.class), 105);
            }
        });

        loadInterstitialAd();

        // Builds the action bar title from the app name, drawn in Roboto and white across its
        // whole length.
        SpannableString s = new SpannableString(getString(R.string.app_name));
        s.setSpan(new CustomTypefaceSpan(this,"Roboto-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(TextUtils.concat(s));
        }

        // Shows the home icon in the action bar when there is one.
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
        }

        // The banner uses the placement id from resources and is added to its container before
        // loading begins.
        bannerAd = new com.facebook.ads.AdView(this, getResources().getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerLayout.addView(bannerAd);

        bannerAd.loadAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for 105, including a cancel, recreates the activity so onCreate runs again
        // and rereads the language label and resources.
        switch (requestCode) {
            case 105:
                recreate();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Scans the networks until one reports CONNECTED. With no ConnectivityManager or no
        // network list, the device counts as offline.
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {

                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    } else {
                        String tag = " info["+i+"] is not connected";
                    }
                }
            }
        }
        // Both branches finish the activity. When online, a loaded interstitial is shown first;
        // one that has not finished loading is skipped.
        if (connected) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
            finish();
        } else {
            finish();
        }
    }


    public void btnPixabay(View view) {
        // Opens the web page with a VIEW intent, so the system picks the app that displays it.
        Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri.parse("https://pixabay.com"));
        startActivity(i);
    }

    /**
     * Creates the interstitial that onBackPressed may show, attaches a listener built from this
     * activity, and starts loading it during onCreate.
     */
    public void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_full));
        interstitialAd.setAdListener(new AdListener(this));
        interstitialAd.loadAd();
    }
}
