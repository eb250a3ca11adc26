/*
 * Opens the wallpaper viewer on the app's background colours. A click counts the entries of the
 * bg_colors array resource and starts WallpaperActivity at the first page, with the background
 * flag set.
 */
package app.wallpaper;

import android.content.Intent;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.View;

import com.milazo.wallpaperchanger.MainActivity;
import com.milazo.wallpaperchanger.R;
import com.milazo.wallpaperchanger.WallpaperActivity;

public class BackgroundColorsListener implements View.OnClickListener {

    public final MainActivity activity;

    public BackgroundColorsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WallpaperActivity.class);
        // The typed array is only needed for its length, which becomes the viewer's page count. It
        // is recycled at once so the pooled resource is handed back.
        TypedArray colors = activity.getResources().obtainTypedArray(R.array.bg_colors);
        Log.e("getResources",""+colors.length());
        intent.putExtra("PAGES", colors.length());
        colors.recycle();
        intent.putExtra("POSITION", 0);
        intent.putExtra("SHOWBG", true);
        activity.startActivity(intent);
    }

}
