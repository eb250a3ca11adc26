// Stand-in for AndroidX's ViewPager: shows the adapter's fragment pages side by side, keeps the
// current page and its neighbours, and moves a page on a horizontal swipe.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;


public class ViewPager extends ViewGroup {
    /** Page change listener. */
    public interface OnPageChangeListener {
        /** The pages scrolled. */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** The scroll state changed. */
        void onPageScrollStateChanged(int state);

        /** A page was selected. */
        void onPageSelected(int position);
    }

    /** Page transformer: position is the page's offset from the current page, in pages. */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private final SparseArray<Fragment> pages = new SparseArray<>();
    /**
     * These listeners only ever get onPageSelected here; the library also calls onPageScrolled and
     * onPageScrollStateChanged as pages move.
     */
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }
    };
    private final int touchSlop;
    private FragmentStatePagerAdapter adapter;
    private int current;
    private int pageMargin;
    private PageTransformer transformer;
    private boolean reverseDrawingOrder;
    private float downX;
    private boolean dragging;
    /** As in the real pager, a new adapter's pages are made at the next layout, not at once. */
    private boolean firstLayout = true;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Drops the pages of the old adapter; the first page of the new one shows at the next layout. */
    public void setAdapter(FragmentStatePagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            removePages(0, -1);
        }
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            // The pager gets an id here so that fragments can be added to it; the library's
            // FragmentStatePagerAdapter throws IllegalStateException when the ViewPager has no id.
            if (getId() == NO_ID) {
                setId(generateViewId());
            }
            adapter.registerDataSetObserver(observer);
            firstLayout = true;
            requestLayout();
        }
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        // The page jumps with no scroll animation, where the library scrolls smoothly to the new
        // item.
        current = item;
        if (!firstLayout) {
            populate();
        }
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    /** Sets the page transformer; reverse draws the pages from the last position to the first. */
    public void setPageTransformer(boolean reverse, PageTransformer pageTransformer) {
        reverseDrawingOrder = reverse;
        transformer = pageTransformer;
        setChildrenDrawingOrderEnabled(pageTransformer != null);
        requestLayout();
    }

    /** Adds a page change listener. */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void dataChanged() {
        int count = adapter.getCount();
        if (count > 0 && current >= count) {
            setCurrentItem(count - 1);
        } else if (!firstLayout) {
            populate();
        }
    }

    /** Keeps the pages current-1 .. current+1; the neighbours are created first, the current last. */
    private void populate() {
        int count = adapter.getCount();
        removePages(current - 1, Math.min(current + 1, count - 1));
        for (int position : new int[] {current - 1, current + 1, current}) {
            if (position >= 0 && position < count && pages.get(position) == null) {
                // A page that comes back is created anew with no saved state; the library's
                // FragmentStatePagerAdapter restores the state it kept for a removed fragment.
                Fragment fragment = adapter.getItem(position);
                pages.put(position, fragment);
                adapter.getFragmentManager().add(getId(), fragment);
            }
        }
        requestLayout();
    }

    /** Removes the pages outside [first, last]. */
    private void removePages(int first, int last) {
        for (int index = pages.size() - 1; index >= 0; index--) {
            int position = pages.keyAt(index);
            if (position < first || position > last) {
                adapter.getFragmentManager().remove(pages.valueAt(index));
                pages.removeAt(index);
            }
        }
    }

    private int positionOf(View child) {
        for (int index = 0; index < pages.size(); index++) {
            if (pages.valueAt(index).getView() == child) {
                return pages.keyAt(index);
            }
        }
        return Integer.MAX_VALUE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (firstLayout && adapter != null) {
            firstLayout = false;
            populate();
        }
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        for (int index = 0; index < pages.size(); index++) {
            View page = pages.valueAt(index).getView();
            if (page == null || page.getParent() != this) {
                continue;
            }
            int offset = pages.keyAt(index) - current;
            int left = getPaddingLeft() + offset * (width + pageMargin);
            page.layout(left, getPaddingTop(), left + width, getPaddingTop() + height);
            if (transformer != null) {
                // Called only at layout, with whole-page offsets; the library calls it as the
                // pages scroll, with fractional positions.
                transformer.transformPage(page, offset);
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        List<View> children = new ArrayList<>();
        for (int index = 0; index < childCount; index++) {
            children.add(getChildAt(index));
        }
        children.sort(Comparator.comparingInt(this::positionOf));
        int index = reverseDrawingOrder ? childCount - 1 - drawingPosition : drawingPosition;
        return indexOfChild(children.get(index));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts here; the library also needs the sideways move
                // to outweigh the vertical one before it intercepts.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                return swipe(event.getX());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                swipe(event.getX());
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Moves one page when the finger went far enough sideways; true when it moved. */
    private boolean swipe(float upX) {
        float distance = upX - downX;
        // The page changes only on release past this distance, with no dragging of pages and no
        // fling velocity, unlike the library.
        if (adapter == null || Math.abs(distance) <= Math.max(50, getWidth() / 6)) {
            return false;
        }
        int before = current;
        setCurrentItem(distance < 0 ? current + 1 : current - 1);
        return current != before;
    }
}
