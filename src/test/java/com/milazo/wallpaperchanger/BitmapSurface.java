/*
 * Gives a wallpaper engine a surface holder backed by one bitmap. Every canvas it hands out paints
 * onto that bitmap, so a test can read the drawn pixels afterwards. It also counts posted frames,
 * and its other holder calls do nothing.
 */
package com.milazo.wallpaperchanger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/** The surface that the system hands a wallpaper engine, here over a bitmap. */
public class BitmapSurface implements SurfaceHolder {

    public final Bitmap bitmap;
    /**
     * Number of unlockCanvasAndPost calls; locking a canvas does not change it.
     */
    public int posted;

    public BitmapSurface(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Canvas lockCanvas() {
        // Each lock makes a new Canvas, but they all draw into the same bitmap, so earlier drawing
        // stays until painted over.
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        // The dirty rectangle is ignored and the whole bitmap is offered.
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        posted++;
    }

    @Override
    public Rect getSurfaceFrame() {
        // The frame is the bitmap's own size, for example 180 x 200 in the live wallpaper tests,
        // so the engine sees that as the surface size.
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override public void addCallback(Callback callback) { }
    @Override public void removeCallback(Callback callback) { }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
    @Override public Surface getSurface() { return null; }
}
