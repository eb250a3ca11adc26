/*
 * Tap handler for the main screen's image grid. With no action mode active, it opens
 * WallpaperActivity at the tapped position with the local-images flag set. The page count is the
 * number of images in the repository. While an action mode is active, the tap toggles that item's
 * selection instead.
 */
package app.wallpaper;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.milazo.wallpaperchanger.MainActivity;
import com.milazo.wallpaperchanger.WallpaperActivity;

public class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    public final MainActivity activity;

    public GalleryItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        if (activity.actionMode == null) {

            Intent intent = new Intent(activity, WallpaperActivity.class);
            intent.putExtra("PAGES", activity.imageRepository.getImageCount());
            intent.putExtra("POSITION", position);
            intent.putExtra("SHOWLOCAL", true);

            activity.startActivity(intent);
        } else {
            activity.toggleItemSelection(view, position);
        }

    }

}
