/*
 * Opens the web images screen from the main screen's floating menu, but only when AppUtils reports
 * a network connection. Otherwise it shows a check-internet toast and leaves the menu open.
 */
package app.wallpaper;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.wallpaper.ui.AppUtils;

import com.milazo.wallpaperchanger.MainActivity;
import com.milazo.wallpaperchanger.R;
import com.milazo.wallpaperchanger.WebImagesActivity;

public class WebImagesListener implements View.OnClickListener {

    public final MainActivity activity;

    public WebImagesListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.check_internet, Toast.LENGTH_SHORT).show();
        } else {
            activity.toggleFabMenu();
            activity.startActivity(new Intent(activity, WebImagesActivity.class));
        }
    }
}
