package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import b.b.a.s.j.g;
import b.b.a.s.k.b_2;

import com.milazo.wallpaperchanger.CreateWallpaperActivity;

public class BackgroundTarget extends g {
    public final CreateWallpaperActivity activity;

    public BackgroundTarget(CreateWallpaperActivity activity, int catName, int key) {
        super(catName,key);
        this.activity=activity;

    }

    @Override
    public void a(Object resource, b_2 transition) {
        Bitmap bitmap=(Bitmap)resource;
        // Wraps the loaded bitmap so it can be used as the preview background.
        Drawable drawable=new BitmapDrawable(bitmap);
        activity.previewView.setBackgroundDrawable(drawable);
    }
}
