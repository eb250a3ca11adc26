/*
 * Shows the already-downloaded snackbar; DownloadTask puts it on the download button once a
 * download finishes and returns its path.
 */
package app.wallpaper.ui;

import android.view.View;

import com.milazo.wallpaperchanger.R;
import com.google.android.material.snackbar.Snackbar;

public class DownloadCompleteClickListener implements View.OnClickListener {

    public final WallpaperFragment.DownloadTask task;

    public DownloadCompleteClickListener(WallpaperFragment.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        Snackbar.make(view, task.fragment.getString(R.string.already_downloaed),
                Snackbar.LENGTH_SHORT).show();
    }
}
