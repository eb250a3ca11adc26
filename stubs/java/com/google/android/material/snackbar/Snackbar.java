// Stand-in for Material's Snackbar: a bar with a message (and an optional action) at the bottom
// of the nearest CoordinatorLayout or content frame, removed after its duration.
package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class Snackbar {
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    /** The snackbar's own view; its child 0 is the SnackbarContentLayout. */
    public final ViewGroup view;
    /** Whether the action is shown. */
    public boolean hasAction;

    private final ViewGroup parent;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = this::dismiss;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(0xFF323232);
        view.setClickable(true);
        SnackbarContentLayout content = new SnackbarContentLayout(context);
        content.getMessageView().setText(text);
        view.addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.view = view;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view.");
        }
        return new Snackbar(parent, text, duration);
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    /**
     * Several snackbars can be on screen at once here, whereas Material queues them so that
     * showing a new one dismisses the one already shown.
     */
    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable,
                duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
    }

    /**
     * Removal is immediate, with no exit animation and no callbacks told of the dismissal, unlike
     * Material.
     */
    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        ViewParent current = view.getParent();
        if (current instanceof ViewGroup) {
            ((ViewGroup) current).removeView(view);
        }
    }
}
