// Stand-in for Audience Network's AdSize.
package com.facebook.ads;

public class AdSize {
    /** A banner of full width and 50 dp height. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
