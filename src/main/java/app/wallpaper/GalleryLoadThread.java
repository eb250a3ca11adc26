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
        // This thread gets its own looper. It is told to quit before Looper.loop(), so the loop
        // returns and the thread ends once the load is posted.
        Looper.prepare();
        // The loading runs on whatever thread owns activity.handler, not on this thread.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.adapter.setItems(activity.loadImages());
                activity.updateEmptyView();
            }
        });

        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
