/*
 * Moves the check mark to the tapped row and saves the matching entry of the langs array under the
 * "lang" preference.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.ImageView;

import com.milazo.wallpaperchanger.R;
import com.milazo.wallpaperchanger.common.AppController;

public class LanguageClickListener implements View.OnClickListener {

    public final LanguageAdapter adapter;

    public LanguageClickListener(LanguageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = Integer.valueOf(view.getTag().toString());
        for (ImageView iv : adapter.languageViews) {
            iv.setVisibility(View.GONE);
        }
        adapter.languageViews.get(position).setVisibility(View.VISIBLE);
        // The langs array must list languages in the same order as the adapter's rows, because
        // both are read at the same position.
        AppController.getInstance().savePreference("lang",
                (Object) adapter.context.getResources().getStringArray(R.array.langs)[position]);
    }
}
