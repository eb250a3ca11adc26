/*
 * Drives SettingsActivity from MainActivity's options menu and through its switches, refresh-time
 * dialog, unit spinner, language screen and last row, checking shared preferences and what is
 * shown. The field settings is only built, so each test calls setup() once before reading views.
 * The switches need at least one stored image before they accept a click.
 */
package com.milazo.wallpaperchanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.*;

import app.wallpaper.ui.CustomTypefaceSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    private final ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class);

    @Test
    public void optionsMenuOpensSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The PopupMenu, with no anchor, only supplies a Menu for onCreateOptionsMenu to fill.
        PopupMenu popup = new PopupMenu(main, null);
        main.onCreateOptionsMenu(popup.getMenu());
        main.onOptionsItemSelected(popup.getMenu().findItem(R.id.action_settings));
        Intent intent = shadowOf(main).getNextStartedActivity();
        Spanned title = (Spanned) Robolectric.buildActivity(SettingsActivity.class, intent).setup().get().getActionBar().getTitle();
        // The title must carry exactly one CustomTypefaceSpan.
        assertEquals(1, title.getSpans(0, title.length(), CustomTypefaceSpan.class).length);
    }

    @Test
    public void switchesTimeAndUnitAreStored() throws Exception {
        SettingsActivity s = settings.setup().get();
        int[] ids = {R.id.swEnable, R.id.swUnlock, R.id.swDoubleTap, R.id.swSwipeDelete, R.id.swShuffle};
        String[] keys = {"Enable", "Unlock", "DoubleTap", "SwipeDelete", "Shuffle"};
        for (int i = 0; i < 4; i++) {
            Switch sw = s.findViewById(ids[i]);
            // A switch that starts checked is clicked off first; the toast is then reset so only
            // the refused click's toast is checked.
            if (sw.isChecked()) {
                sw.performClick();
            }
            ShadowToast.reset();
            sw.performClick();
            assertEquals(s.getString(R.string.selctoneimg), ShadowToast.getTextOfLatestToast());
            // With the store empty, each of the first four switches stays off, stores nothing and
            // shows selctoneimg; Shuffle is not tried here.
            assertFalse(keys[i], sw.isChecked() || prefs().getBoolean(keys[i], false));
        }
        // One stored image lets all five switches turn on and store true.
        store.addWallpaper(image("Pictures", "a.png", 0xFFFF0000));
        for (int i = 0; i < 5; i++) {
            ((Switch) s.findViewById(ids[i])).performClick();
            assertTrue(keys[i], prefs().getBoolean(keys[i], false));
        }
        // 0 is View.VISIBLE and 8 View.GONE: Enable was turned on by the loop, and clicking it
        // again hides the refresh-time row.
        assertEquals(0, s.findViewById(R.id.llRefreshTime).getVisibility());
        s.findViewById(R.id.swEnable).performClick();
        assertEquals(8, s.findViewById(R.id.llRefreshTime).getVisibility());

        TextView time = s.findViewById(R.id.txtTime);
        time.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = dialog.findViewById(R.id.npTime);
        assertEquals(1, picker.getMinValue());
        // The picker allows 1 to 59; 17 confirmed with OK is stored and shown as text.
        assertEquals(59, picker.getMaxValue());
        picker.setValue(17);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(17, prefs().getInt("AutoRefreshTime", 0));
        assertEquals("17", time.getText().toString());

        ((Spinner) s.findViewById(R.id.spTimeUnit)).setSelection(2);
        // The unit is stored as the spinner index itself, 2 for the third entry.
        idle();
        assertEquals(2, prefs().getInt("AutoRefreshTimeUnit", 0));
    }

    @Test
    public void languageIsChosenAndShown() {
        SettingsActivity s = settings.setup().get();
        s.findViewById(R.id.tvLanguage).performClick();
        ShadowActivity.IntentForResult request = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(105, request.requestCode);
        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class, request.intent).setup().get();
        ViewGroup rows = languages.findViewById(R.id.rvLanguages);
        assertEquals("English", ((TextView) rows.getChildAt(0).findViewById(R.id.tvLanguage)).getText().toString());
        // checks gives each row's tick visibility: "[0, 8]" ticks row 0 (English); tapping row 1
        // gives "[8, 0]" and stores "es".
        assertEquals("[0, 8]", checks(rows));
        rows.getChildAt(1).performClick();
        assertEquals("[8, 0]", checks(rows));
        assertEquals("es", prefs().getString("lang", null));

        languages.onBackPressed();
        assertTrue(languages.isFinishing());
        // Even a cancelled result with no data leaves settings showing the stored language, here
        // the Spanish switch text.
        shadowOf(s).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        Switch enable = settings.get().findViewById(R.id.swEnable);
        assertEquals("Cambiar el fondo automáticamente", enable.getText().toString());
    }

    private static String checks(ViewGroup rows) {
        return "[" + rows.getChildAt(0).findViewById(R.id.ivLanguageSelected).getVisibility() + ", "
                + rows.getChildAt(1).findViewById(R.id.ivLanguageSelected).getVisibility() + "]";
    }

    @Test
    public void pixabayOpensTheSiteAndBackCloses() {
        SettingsActivity s = settings.setup().get();
        ViewGroup list = (ViewGroup) s.findViewById(R.id.swEnable).getParent();
        // The last child of the list holding the switches is the site row; it opens pixabay.com
        // with ACTION_VIEW.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent site = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("pixabay.com", site.getData().getHost());
        s.onBackPressed();
        assertTrue(s.isFinishing());
    }
}
