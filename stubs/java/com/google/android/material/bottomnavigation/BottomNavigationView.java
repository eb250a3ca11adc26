// Stand-in for Material's BottomNavigationView: a row of item views built from the menu named
// by the layout's "menu" attribute; a tap on one goes to the item selected listener.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {
    public static final int LABEL_VISIBILITY_LABELED = 1;

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;
    private int labelVisibilityMode = -1;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = menuResource(attrs);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        sync();
    }

    private static int menuResource(AttributeSet attrs) {
        if (attrs != null) {
            for (int index = 0; index < attrs.getAttributeCount(); index++) {
                if ("menu".equals(attrs.getAttributeName(index))) {
                    return attrs.getAttributeResourceValue(index, 0);
                }
            }
        }
        return 0;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setLabelVisibilityMode(int mode) {
        labelVisibilityMode = mode;
        sync();
    }

    /** Builds the item views again from the menu: one per visible item, tagged with it. */
    private void sync() {
        removeAllViews();
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            if (!item.isVisible()) {
                continue;
            }
            TextView view = new TextView(getContext());
            view.setTag(item);
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            // Titles show only in LABELED mode, so the default mode (-1) leaves every item
            // unlabeled, while Material's default auto mode shows labels when there are three
            // items or fewer.
            view.setText(labelVisibilityMode == LABEL_VISIBILITY_LABELED ? item.getTitle() : null);
            view.setContentDescription(item.getTitle());
            view.setEnabled(item.isEnabled());
            view.setOnClickListener(v -> select((MenuItem) v.getTag()));
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * The listener's return value is ignored and no item is marked checked, unlike Material, where
     * returning true selects the item; there is also no cap of five items.
     */
    private void select(MenuItem item) {
        if (listener != null) {
            listener.onNavigationItemSelected(item);
        }
        sync();
    }
}
