// Stand-in for Material's SnackbarContentLayout: the snackbar's message and its action.
package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackbarContentLayout extends LinearLayout {
    private final TextView messageView;
    private final TextView actionView;

    public SnackbarContentLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(14 * getResources().getDisplayMetrics().density);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(padding, padding, padding, padding);
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // The action is a plain TextView with a fixed colour, where Material's getActionView
        // returns a themed Button.
        actionView = new TextView(context);
        actionView.setTextColor(0xFFFFC107);
        actionView.setPadding(padding, padding, padding, padding);
        actionView.setVisibility(GONE);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getActionView() {
        return actionView;
    }
}
