/*
 * TextView that loads its typeface from the asset at AppUtils.fontPaths index 1, whether created
 * in code or from XML.
 */
package com.milazo.wallpaperchanger.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.wallpaper.ui.AppUtils;

/**
 * A TextView in the app's regular font.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), AppUtils.fontPaths.get(1)));
    }
}
