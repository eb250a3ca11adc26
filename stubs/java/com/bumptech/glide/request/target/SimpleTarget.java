// Stand-in for Glide's SimpleTarget: a target of a given size that receives the Bitmap.
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.transition.Transition;

public abstract class SimpleTarget implements Target {
    public final int width;
    public final int height;

    public SimpleTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The resource is ready. */
    public abstract void onResourceReady(Object resource, Transition transition);
}
