/*
 * Starts a wallpaper download when the download button is tapped. It checks the storage permission
 * and the network, prepares the "AutoWallpaper" folder and an empty target file, then hands the
 * image URL and the file path to the fragment's DownloadTask. Each failed step ends with a toast,
 * except a file that cannot be created, which returns silently.
 */
package app.wallpaper.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.widget.Toast;

import com.milazo.wallpaperchanger.R;

import java.io.File;

public class DownloadClickListener implements View.OnClickListener {

    public final String fileName;
    public final WallpaperFragment.ImageLoadListener host;

    public DownloadClickListener(WallpaperFragment.ImageLoadListener host, String fileName) {
        this.host = host;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {

        // Without the permission, only a request is made, with code 101, which the fragment's
        // onRequestPermissionsResult matches; the download itself waits for another tap.
        if (ContextCompat.checkSelfPermission(host.fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(host.fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        } else {
            if (AppUtils.isNetworkAvailable(host.fragment.getActivity())) {
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                String path = root + "/" + "AutoWallpaper" + "/";
                File folder = new File(path);
                if (folder.exists() || folder.mkdirs()) {
                    try {
                        File file = new File(folder.getPath(), fileName);
                        // An existing file is reused; the empty file created here also makes later
                        // page loads treat this name as already downloaded.
                        if (!file.exists() && !file.createNewFile()) {
                            return;
                        }
                        // Disabled so repeat taps cannot start a second task;
                        // DownloadTask.onPostExecute enables it again on both success and failure.
                        host.fragment.downloadButton.setEnabled(false);
                        WallpaperFragment.DownloadTask downloadTask = host.fragment.new
                                DownloadTask();
                        // Parameters are ordered as DownloadTask expects them: index 0 is the
                        // source URL and index 1 is the destination path.
                        downloadTask.execute(new String[]{host.imageUrl,
                                folder + "/" + fileName});

                    } catch (Exception e) {
                        Toast.makeText(host.fragment.getActivity(),
                                host.fragment.getString(R.string.strUnexpectedError) + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(host.fragment.getActivity(), R.string.folder_create_fail,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(host.fragment.getActivity(), R.string.check_internet, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
