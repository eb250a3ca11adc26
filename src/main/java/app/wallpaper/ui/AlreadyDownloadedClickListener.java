/*
 * Shows a short snackbar saying the image is already downloaded; ImageLoadListener puts it on the
 * download button when a file of that name already exists in the save folder.
 */
package app.wallpaper.ui;

import android.view.View;

import com.milazo.wallpaperchanger.R;
import com.google.android.material.snackbar.Snackbar;

public class AlreadyDownloadedClickListener implements View.OnClickListener {

    public final WallpaperFragment.ImageLoadListener host;

    public AlreadyDownloadedClickListener(WallpaperFragment.ImageLoadListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Snackbar.make(v, host.fragment.getString(R.string.already_downloaed),
                Snackbar.LENGTH_SHORT).show();
    }
}
