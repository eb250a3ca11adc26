/*
 * One language row: its display name and whether its check icon shows.
 */
package app.wallpaper.ui;

public class LanguageItem {
    public String name;
    public boolean selected;

    public LanguageItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
