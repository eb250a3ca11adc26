/*
 * Glide target for the wallpaper-creation screen. Once the bitmap is decoded at the width and
 * height given to the constructor, it wraps the bitmap in a drawable and sets it as the background
 * of the activity's preview view.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.milazo.wallpaperchanger.CreateWallpaperActivity;

public class BackgroundTarget extends SimpleTarget {
    public final CreateWallpaperActivity activity;

    public BackgroundTarget(CreateWallpaperActivity activity, int width, int height) {
        super(width, height);
        this.activity=activity;

    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast expects the request to have been built to load a Bitmap; any other resource
        // type throws a ClassCastException here.
        Bitmap bitmap=(Bitmap)resource;
        Drawable drawable=new BitmapDrawable(bitmap);
        activity.previewView.setBackgroundDrawable(drawable);
    }
}
