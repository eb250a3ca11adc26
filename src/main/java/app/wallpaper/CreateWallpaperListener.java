/*
 * Click handler on the main screen. It closes the floating menu, opens the wallpaper-creation
 * screen and finishes the main activity, which removes it from the back stack.
 */
package app.wallpaper;

import android.content.Intent;
import android.view.View;

import com.milazo.wallpaperchanger.CreateWallpaperActivity;
import com.milazo.wallpaperchanger.MainActivity;

public class CreateWallpaperListener implements View.OnClickListener {

    public final MainActivity activity;

    public CreateWallpaperListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.toggleFabMenu();
        activity.startActivity(new Intent(activity, CreateWallpaperActivity.class));
        activity.finish();
    }
}
