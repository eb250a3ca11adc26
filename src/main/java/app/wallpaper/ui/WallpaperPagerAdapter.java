/*
 * Supplies the wallpaper pager's pages and scales them as they slide. The page count is a hundred
 * times the number of pages, and a modulo folds each position back onto the data shown, so swiping
 * repeats the same items. transformPage shrinks pages as they move away from the centre.
 */
package app.wallpaper.ui;


import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milazo.wallpaperchanger.R;
import com.milazo.wallpaperchanger.WallpaperActivity;
import com.milazo.wallpaperchanger.common.MyPagerLinearLayout;

public class WallpaperPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.PageTransformer {

    public float scaleFactor;
    public WallpaperActivity activity;
    public boolean showLocal;
    public boolean showBackground;

    public WallpaperPagerAdapter(WallpaperActivity activity, FragmentManager fm, boolean showLocal , boolean showBackground) {
        super(fm);
        this.activity= activity;
        this.showLocal=showLocal;
        this.showBackground=showBackground;
    }

    @Override
    public int getCount() {
        // For example, 5 pages gives 500 positions to swipe through.
        return WallpaperActivity.pages * 100;
    }

    /**
     * The page factory: the pager's position is reduced to the size of the data that the page
     * shows.
     */
    @Override
    public Fragment getItem(int position) {
        int size = showBackground ? WallpaperFragment.backgroundColors.length
                : showLocal ? activity.wallpapers.size() : WallpaperActivity.pages;
        // Pages start at full size; the transformer scales the side pages.
        scaleFactor = 1f;
        // With 5 items, position 12 gives page 2. The size must be non-zero, or the modulo throws
        // ArithmeticException.
        return WallpaperFragment.newInstance(activity, position % size, scaleFactor, showLocal, showBackground);
    }

    public void transformPage(View page, float position) {

        MyPagerLinearLayout root = page.findViewById(R.id.root);
        // The scale is 1 minus about 0.4 times the distance from the centre: position 0.5 gives
        // 0.8, and -1 gives 0.6.
        float scale = position * 0.39999998f;
        if (position > 0) {
            scale = 1 - scale;
        } else {
            scale = 1 + scale;
        }
        // Negative or NaN scales collapse to zero
        if (!(scale >= 0)) {
            // For example, position 3 gives 1 - 1.2 = -0.2, which becomes 0.
            scale = 0;
        }

        root.setScaleBoth(scale);
    }
}
