package com.milazo.wallpaperchanger.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of a pager page, which the page transformer shrinks as the page moves aside.
 */
public class MyPagerLinearLayout extends LinearLayout {

    public MyPagerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales both axes by one factor, so the page shrinks without changing its proportions.
     */
    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
