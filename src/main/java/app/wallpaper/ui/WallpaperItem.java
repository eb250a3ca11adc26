package app.wallpaper.ui;

/**
 * A stored wallpaper: its list index and local file path.
 */
public class WallpaperItem {

    public int index;
    public String path;

    public WallpaperItem(int index, String path) {
        this.index = index;
        this.path = path;
    }

}
