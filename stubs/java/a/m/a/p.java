// Stand-in for AndroidX's FragmentStatePagerAdapter: the pages of a ViewPager, one fragment
// each, added through a fragment manager.
package a.m.a;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.fragment.app.Fragment;

public abstract class p {
    private final i fragmentManager;
    private final DataSetObservable observable = new DataSetObservable();

    public p(i fm) {
        fragmentManager = fm;
    }

    public i getFragmentManager() {
        return fragmentManager;
    }

    /** The number of pages. */
    public abstract int a();

    /** Creates the fragment for a page. */
    public abstract Fragment getItem(int position);

    /** Tells the pagers that the data changed (the count may have changed). */
    public void d() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
