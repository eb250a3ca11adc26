/*
 * Starts the camera to take a new photo. A click closes the floating menu and builds a PNG file
 * path, named by the current time, under an AutoWallpaper folder on external storage. It turns
 * that path into a content URI through the app's file provider and stores it in the activity's
 * pendingUri field. The capture intent carries that URI as its output and is started with request
 * code 104. If no app can handle the capture intent, a toast is shown instead.
 */
package app.wallpaper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.milazo.wallpaperchanger.MainActivity;
import com.milazo.wallpaperchanger.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraListener implements View.OnClickListener {

    public final MainActivity activity;

    public CameraListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleFabMenu();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Make sure that there is an Activity that can handle the intent
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Directory that receives the captured photo.
            File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AutoWallpaper/");
            // mkdirs also creates any missing parent folders.
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }

            // Create the File where the photo should go
            String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
            // The name is day, month and year, an underscore, then hours, minutes and seconds, so
            // it changes only once per second.
            File image = new File(storageDir, timeStamp + ".png");


            // The authority is the package name plus ".provider" and must match a file provider
            // declared for the app; the path strategy maps the file to a content URI under that
            // authority.
            activity.pendingUri = FileProvider.getPathStrategy(activity, activity.getPackageName() + ".provider").getUriForFile(image);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.pendingUri);

            // Grant write access to every camera app that can handle the intent.
            for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                // Each app that can take the picture gets write access to the URI, since the
                // camera app writes the image itself.
                activity.grantUriPermission(resolveInfo.activityInfo.packageName, activity.pendingUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            activity.startActivityForResult(intent, 104);
        } else {
            // Reached when resolveActivity finds no camera app, so no file URI is created.
            Toast.makeText(activity, R.string.no_camera, Toast.LENGTH_SHORT).show();
        }
    }

}
