/*
 * Handles a tap on one category label of the web-images screen. It records the label's path as the
 * selected category and asks the activity to load it. Then it paints every label in the category
 * row in the dark primary colour and the tapped one in white.
 */
package app.wallpaper;

import android.view.View;

import com.milazo.wallpaperchanger.R;
import com.milazo.wallpaperchanger.WebImagesActivity;
import com.milazo.wallpaperchanger.common.CustomTextView;

public class CategoryClickListener implements View.OnClickListener {

    public final WebImagesActivity activity;
    public final String path;

    public CategoryClickListener(WebImagesActivity activity, String p) {
        this.activity = activity;
        this.path = p;
    }

    @Override
    public void onClick(View view) {

        // The assignment stores the path in selectedCategory, and its value is what loadCategory
        // receives.
        activity.loadCategory(activity.selectedCategory = path);

        for (int i = 0; i < activity.categoryLayout.getChildCount(); i++) {
            try {
                // A child that is not a CustomTextView fails the cast and is skipped by the empty
                // catch.
                CustomTextView textView = ((CustomTextView) activity.categoryLayout.getChildAt(i));
                textView.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            } catch (Exception e) {
            }
        }
        ((CustomTextView) view).setTextColor(activity.getResources().getColor(android.R.color.white));
    }

}
