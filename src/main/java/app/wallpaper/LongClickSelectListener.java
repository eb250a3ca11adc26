/*
 * A long press on a grid image starts multi-select. The item's selection is toggled and the
 * adapter switches into multi-select mode. The adapter is then set on the grid again so its rows
 * are bound anew, and the grid scrolls back to the pressed item.
 */
package app.wallpaper;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.milazo.wallpaperchanger.MainActivity;

public class LongClickSelectListener implements AdapterView.OnItemLongClickListener {

    public final MainActivity activity;

    public LongClickSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        activity.toggleItemSelection(view, position);

        activity.imageAdapter.multiSelectMode = true;
        activity.imageGrid.setAdapter(activity.imageAdapter);

        // The scroll waits 600 ms so that it runs on the grid laid out after the adapter reset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.imageGrid.smoothScrollToPosition(position);
            }
        }, 600);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

}
