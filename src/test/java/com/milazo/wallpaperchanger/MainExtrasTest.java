/*
 * Covers the main screen's extras: a tapped multi-step sequence and its saved progress, the rate
 * prompt counted over launches, share and rate in the options menu, the double back press with its
 * snackbar, and banner ads on three screens. Helpers find a view by class, tap a view of class
 * d.a.a.e_2, read the next started activity and give a URL a handler.
 */
package com.milazo.wallpaperchanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.google.android.material.snackbar.SnackbarContentLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainExtrasTest extends AppTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Depth-first search that checks the view itself before its children. It returns the first
     * match, or null when nothing in the tree matches; a view that is not a ViewGroup ends the
     * loop at once.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tapShowcase(MainActivity activity) {
        // Taps the first view of that class in the window, then runs what the tap posted.
        find(activity.getWindow().getDecorView(), d.a.a.e_2.class).performClick();
        idle();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Registers a handler named browser for ACTION_VIEW of exactly this URL, so opening it
     * resolves. Without it, the rate paths toast strNoApp.
     */
    private void resolvable(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.packageName = info.activityInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void tutorialGoesThroughItsStepsOnce() throws Exception {
        // The controller is kept so the same activity can be stopped and brought back between
        // steps.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The first tap opens the fab menu and the second starts SettingsActivity.
        tapShowcase(activity);
        assertTrue(activity.fabMenuOpen);
        tapShowcase(activity);
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
        // Takes the activity through stop and restart, as it would go after returning from
        // settings.
        controller.pause().stop().restart().resume();
        tapShowcase(activity);
        assertEquals(app.getString(R.string.selctoneimg), ShadowToast.getTextOfLatestToast());
        // Once the last step has run, ShowCaseView holds -1, and a new main screen has no such
        // view at all.
        assertEquals(-1, prefs().getInt("ShowCaseView", 0));
        assertNull(find(start().getWindow().getDecorView(), d.a.a.e_2.class));

        store.addWallpaper(image("Pictures", "a.png", 0xFFFF0000));
        // Put back at 3 with one image stored, a new main screen's tap opens the live wallpaper
        // chooser instead of toasting.
        prefs().edit().putInt("ShowCaseView", 3).commit();
        tapShowcase(start());
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, next().getAction());
    }

    @Test
    public void rateAnswersOnTheTenthLaunch() {
        for (int i = 0; i < 9; i++) {
            start();
        }
        // Nine launches bring no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // One button per round, with the PromptRateMe value expected after it: neutral leaves 0,
        // while negative and positive store -1.
        int[] buttons = {AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_POSITIVE};
        int[] stored = {0, -1, -1, -1};
        for (int i = 0; i < 4; i++) {
            // Only the last round has a handler for the app URL, so round three's positive answer
            // toasts strNoApp and round four's opens the URL.
            if (i == 3) {
                resolvable(app.getString(R.string.strAppUrl));
            }
            // Each round sets the counter to 9, so the next launch is the tenth and shows the
            // dialog.
            prefs().edit().putInt("PromptRateMe", 9).commit();
            start();
            ShadowAlertDialog.getLatestAlertDialog().getButton(buttons[i]).performClick();
            idle();
            // The default of 5 is never expected, so a missing key fails the check.
            assertEquals(stored[i], prefs().getInt("PromptRateMe", 5));
        }
        assertEquals(app.getString(R.string.strNoApp), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.strAppUrl), next().getDataString());
    }

    @Test
    public void optionsShareAndRate() {
        MainActivity activity = start();
        // A PopupMenu supplies a real Menu that the activity can inflate into and select from.
        android.view.Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the share label, a space and the app URL, inside the chooser's
        // wrapped intent.
        assertEquals(app.getString(R.string.action_share) + " " + app.getString(R.string.strAppUrl),
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        activity.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        assertEquals(app.getString(R.string.strNoApp), ShadowToast.getTextOfLatestToast());
        resolvable(app.getString(R.string.strAppUrl));
        activity.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        assertEquals(app.getString(R.string.strAppUrl), next().getDataString());
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = start();
        activity.toggleFabMenu();
        // While the fab menu is open, back only closes it and shows no snackbar.
        activity.onBackPressed();
        assertFalse(activity.fabMenuOpen);
        assertNull(find(activity.findViewById(R.id.container), SnackbarContentLayout.class));
        // The first real back shows a snackbar with the exit message and a more-apps action.
        activity.onBackPressed();
        SnackbarContentLayout bar = (SnackbarContentLayout) find(activity.findViewById(R.id.container), SnackbarContentLayout.class);
        assertEquals(app.getString(R.string.strBackExit), bar.getMessageView().getText().toString());
        assertEquals(app.getString(R.string.more_apps), bar.getActionView().getText().toString());
        resolvable(app.getString(R.string.dev_page_url));
        bar.getActionView().performClick();
        assertEquals(app.getString(R.string.dev_page_url), next().getDataString());
        // After 2100 ms the earlier press no longer counts, so the next back warns again and only
        // the one after it finishes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screensRunAroundTheirAds() throws Exception {
        store.addWallpaper(image("Pictures", "a.png", 0xFFFF0000));
        MainActivity activity = start();
        assertTrue(activity.adContainer.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // Tapping the first grid item starts the pager, which is then built from that intent.
        activity.imageGrid.performItemClick(null, 0, 0);
        WallpaperActivity pager = Robolectric.buildActivity(WallpaperActivity.class, next()).setup().get();
        assertTrue(((ViewGroup) pager.findViewById(R.id.adViewBanner)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Settings carries a banner of another ad library, in adViewBanner2.
        assertTrue(((ViewGroup) settings.findViewById(R.id.adViewBanner2)).getChildAt(0) instanceof com.facebook.ads.AdView);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }
}
