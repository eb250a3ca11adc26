package app.wallpaper;

import android.os.Looper;

import com.milazo.wallpaperchanger.CustomGalleryActivity;

public class GalleryLoadThread extends Thread {

    public final CustomGalleryActivity activity;

    public GalleryLoadThread(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This thread gets its own looper. Looper.loop() blocks until the looper quits, so the
        // thread stays alive.
        Looper.prepare();
        // The loading runs on whatever thread owns activity.handler, not on this thread.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.adapter.setItems(activity.loadImages());
                activity.updateEmptyView();
            }
        });

        Looper.loop();
    }

}
