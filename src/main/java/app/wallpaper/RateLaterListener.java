/*
 * Dialog button handler that writes -1 under the PromptRateMe preference and applies it in the
 * background. It does nothing else.
 */
package app.wallpaper;

import android.content.DialogInterface;

import com.milazo.wallpaperchanger.MainActivity;

public class RateLaterListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public RateLaterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.preferencesEditor.putInt("PromptRateMe", -1);
        activity.preferencesEditor.apply();
    }

}
