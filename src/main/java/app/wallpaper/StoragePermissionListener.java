/*
 * Click handler that first checks whether the app may write to external storage. Without that
 * permission it asks for it with request code 101 and returns, leaving the floating menu as it is.
 * With the permission it toggles the menu.
 */
package app.wallpaper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.milazo.wallpaperchanger.MainActivity;

public class StoragePermissionListener implements View.OnClickListener {

    public final MainActivity activity;

    public StoragePermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Check for write external storage permission
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request only shows the system prompt; the user's answer comes back later to the
            // activity under code 101.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);

            return;
        }

        activity.toggleFabMenu();
    }
}
