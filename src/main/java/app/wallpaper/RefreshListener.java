/*
 * Click handler that closes the main screen's floating menu and then asks the activity to open its
 * image picker.
 */
package app.wallpaper;

import android.view.View;

import com.milazo.wallpaperchanger.MainActivity;

public class RefreshListener implements View.OnClickListener {

    public final MainActivity activity;

    public RefreshListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.toggleFabMenu();
        activity.openImagePicker();
    }
}
