/*
 * Dialog button handler for rating the app. Like the later choice, it writes -1 to the
 * PromptRateMe preference. It then opens the address in strAppUrl in an app that can view it, or
 * shows a toast when no app can.
 */
package app.wallpaper;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.milazo.wallpaperchanger.MainActivity;
import com.milazo.wallpaperchanger.R;

public class RateNowListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public RateNowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.preferencesEditor.putInt("PromptRateMe", -1);
        activity.preferencesEditor.apply();

        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse(activity.getString(R.string.strAppUrl)));

        // resolveActivity guards the start, since startActivity throws ActivityNotFoundException
        // when no app handles the intent.
        if (rateIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(rateIntent);
        } else {
            Toast.makeText(activity, activity.getString(R.string.strNoApp), Toast.LENGTH_SHORT).show();
        }
    }

}
