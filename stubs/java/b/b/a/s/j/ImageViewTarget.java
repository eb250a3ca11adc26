// Stand-in for Glide's ImageViewTarget: the target of a load into an ImageView.
package b.b.a.s.j;

import android.widget.ImageView;

public class ImageViewTarget implements i {
    private final ImageView view;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }
}
