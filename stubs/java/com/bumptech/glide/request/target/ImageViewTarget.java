// Stand-in for Glide's ImageViewTarget: the target of a load into an ImageView.
package com.bumptech.glide.request.target;

import android.widget.ImageView;

/**
 * Concrete here and never sets the view's image; Glide's is abstract.
 */
public class ImageViewTarget implements Target {
    private final ImageView view;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }
}
