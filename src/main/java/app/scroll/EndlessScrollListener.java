/*
 * Watches RecyclerView scrolling and calls onLoadMore with a rising page number once the first
 * visible item comes within a threshold of the end of the list. After a request it waits until the
 * item count grows before it can fire again. All counts leave out the extra items reported by the
 * ExtraItemsAdapter. The scroll callback b finds visible children through findFirstVisibleChild,
 * which tests each child's bounds against the layout manager's orientation helper.
 */
package app.scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u_2;
import androidx.recyclerview.widget.v_2;
import androidx.recyclerview.widget.w_2;

import adapters.ExtraItemsAdapter;

/**
 * Implementation of a scroll listener to load more elements when a certain offset element limit is
 * reached.
 */
public abstract class EndlessScrollListener extends RecyclerView.r {
    /**
     * When false, every scroll callback returns at once and no page is requested.
     */
    public boolean enabled = true;
    public int visibleItemCount;
    public int totalItemCount;
    public int previousTotalItemCount = 0;
    /**
     * Starts true, so nothing loads until a callback sees a total above previousTotalItemCount (0
     * at first). It is set again after each onLoadMore and cleared only when the total grows.
     */
    public boolean loading = true;
    /**
     * -1 means the threshold is taken from the visible span on the first callback and then kept;
     * assign a value beforehand to override it.
     */
    public int offsetThreshold = -1;
    public int currentPage = 0;
    public ExtraItemsAdapter itemCountSource;
    public RecyclerView.m_2 layoutManager;
    public w_2 orientationHelper;
    public boolean isVertical;

    public EndlessScrollListener(ExtraItemsAdapter itemCountSource) {
        this.itemCountSource = itemCountSource;
    }

    @Override
    public void b(RecyclerView recyclerView, int dx, int dy) {
        if (!enabled) {
            return;
        }

        // In case the manager was not set for this instance.
        if (layoutManager == null) {
            // The recycler view must have a layout manager by the first callback, since the steps
            // below call into it.
            layoutManager = recyclerView.getLayoutManager();
        }

        int headItemCount = itemCountSource != null ? itemCountSource.itemCount() : 0;

        if (offsetThreshold == -1) {
            // Use the span of the currently visible items as the threshold.
            View lastVisibleItem = findFirstVisibleChild(recyclerView.getChildCount() - 1, -1);
            int lastItemPos = lastVisibleItem != null ? RecyclerView.J(lastVisibleItem) : -1;
            View firstVisibleItem = findFirstVisibleChild(0, layoutManager.x());
            int firstItemPos = firstVisibleItem != null ? RecyclerView.J(firstVisibleItem) : -1;
            int lastToFirstDistance = lastItemPos - firstItemPos;
            offsetThreshold = lastToFirstDistance - headItemCount;
        }

        visibleItemCount = recyclerView.getChildCount() - headItemCount;
        totalItemCount = layoutManager.B() - headItemCount;
        int firstVisibleItem = -1;
        View firstChild = findFirstVisibleChild(0, layoutManager.x());
        if (firstChild != null) {
            firstVisibleItem = RecyclerView.J(firstChild);
        }

        if (loading) {
            if (totalItemCount > previousTotalItemCount) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        }
        // Example with 2 extra items: 50 items and 12 children give 48 and 10. With the first
        // visible at 31, 48 - 10 = 38 <= 31 + 7, so page 1 is requested.
        if (!loading && totalItemCount - visibleItemCount <= (firstVisibleItem + offsetThreshold)) {
            // Loading more!
            ++currentPage;

            onLoadMore(currentPage);

            loading = true;
        }
    }

    /**
     * Returns the first child, scanned from index from toward to (to excluded) in steps of +1 or
     * -1, whose span overlaps the helper's range from k() to g(). A child that only touches an
     * edge does not count. The helper is rebuilt when none exists or the layout manager's f() flag
     * changes.
     */
    public final View findFirstVisibleChild(int from, int to) {
        if (this.layoutManager.f() != isVertical || orientationHelper == null) {
            isVertical = layoutManager.f();
            if (isVertical) {
                orientationHelper = new v_2(layoutManager);
            } else {
                orientationHelper = new u_2(layoutManager);
            }
        }

        int start = orientationHelper.k();
        int end = orientationHelper.g();

        int next = to > from ? 1 : -1;

        for (int i = from; i != to; i += next) {
            View child = this.layoutManager.w(i);
            if (child != null) {
                int childStart = orientationHelper.e(child);
                int childEnd = orientationHelper.b(child);
                if (childStart >= end || childEnd <= start) {
                    continue;
                }
                return child;
            }
        }
        return null;
    }

    /**
     * Called when more content should be loaded.
     *
     * @param nextPage The next page to be loaded.
     */
    public abstract void onLoadMore(int nextPage);
}
