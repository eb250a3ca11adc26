// Stand-in for AndroidX's FragmentStatePagerAdapter: the pages of a ViewPager, one fragment
// each, added through a fragment manager.
package androidx.fragment.app;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Keeps no saved state of removed pages, unlike AndroidX.
 */
public abstract class FragmentStatePagerAdapter {
    private final FragmentManager fragmentManager;
    private final DataSetObservable observable = new DataSetObservable();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /** The number of pages. */
    public abstract int getCount();

    /** Creates the fragment for a page. */
    public abstract Fragment getItem(int position);

    /** Tells the pagers that the data changed (the count may have changed). */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
