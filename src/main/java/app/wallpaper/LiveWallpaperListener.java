/*
 * Opens the system live-wallpaper screen set to this app's LiveWallpaperService. It does so only
 * when the image repository holds at least one image. With none, it shows a toast asking the user
 * to choose an image.
 */
package app.wallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.milazo.wallpaperchanger.MainActivity;
import com.milazo.wallpaperchanger.R;
import com.milazo.wallpaperchanger.common.LiveWallpaperService;

public class LiveWallpaperListener implements View.OnClickListener {

    public final MainActivity activity;

    public LiveWallpaperListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        if (activity.imageRepository.getImageCount() == 0) {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.selctoneimg), Toast.LENGTH_LONG).show();
        } else {
            Intent wallPaperIntent = new Intent(
                    WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // With EXTRA_LIVE_WALLPAPER_COMPONENT the system opens the preview for that service
            // directly, not the list of all live wallpapers.
            wallPaperIntent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(activity,
                            LiveWallpaperService.class));

            activity.startActivity(wallPaperIntent);
        }
    }
}
