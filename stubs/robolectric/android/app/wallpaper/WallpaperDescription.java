// Stand-in for a framework class of Android 16 that Robolectric 4.18.1's WallpaperManager shadow
// names in its signatures. SDK 35 lacks it, so without it WallpaperManager fails to load in the
// host. Nothing in the app uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
