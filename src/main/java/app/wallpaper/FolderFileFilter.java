package app.wallpaper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Accepts the image files of a folder, by their extension. picker is accepted but not used.
 */
public class FolderFileFilter implements FilenameFilter {

    public FolderFileFilter(FolderPicker picker) {
    }

    @Override
    public boolean accept(File dir, String name) {
        // Lower-cased with the root locale, so "PHOTO.JPG" also matches and the result does not
        // depend on the device language.
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".bmp") || lower.endsWith(".gif");
    }
}
