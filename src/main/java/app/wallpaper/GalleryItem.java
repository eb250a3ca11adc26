/*
 * One gallery entry: an image path plus a selected flag that starts false.
 */
package app.wallpaper;

public class GalleryItem {

    public boolean selected;
    public String path;

    public GalleryItem() {
        this.selected = false;
    }
}
