// Stand-in for Audience Network's AdSize.
package com.facebook.ads;

public class AdSize {
    /** A banner of full width and 50 dp height. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
