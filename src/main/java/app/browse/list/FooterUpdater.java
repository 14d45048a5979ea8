/*
 * Rebuilds the list footer of a BrowseListFragment when run. It first clears the footer adapter,
 * then adds a single disabled LoadingItem unless the early check returns. The fragment and the
 * state value are captured in the constructor, so run() acts on those values and not on any later
 * ones.
 */
package app.browse.list;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.tgtg.R;

import java.util.Arrays;

import footer.FooterAdapter;

import items.AbstractListItem;

import kotlin.jvm.internal.Intrinsics;

import progress.LoadingItem;

public final class FooterUpdater implements Runnable {
    public final int state;
    public final BrowseListFragment fragment;

    /**
     * The state is compared only against 1 in run(); any other value lets the loading item
     * through.
     */
    public FooterUpdater(BrowseListFragment browseListFragment, int i2) {
        this.fragment = browseListFragment;
        this.state = i2;
    }

    @Override
    public final void run() {
        BrowseListFragment browseListFragment = this.fragment;
        int i2 = this.state;
        Intrinsics.checkNotNullParameter(browseListFragment, "this$0");
        FooterAdapter footerAdapter2 = browseListFragment.footerAdapter;
        if (footerAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footerAdapter");
            throw null;
        }
        // Clearing comes before the early return, so every path that gets past the null check
        // leaves the footer either empty or holding one loading item.
        footerAdapter2.clear();
        // No loading item is added when the swipe layout is absent, when it is refreshing, or
        // when state is 1.
        if (((SwipeRefreshLayout) browseListFragment.findCachedView(R.id.swipeRefreshLayout)) == null || ((SwipeRefreshLayout) browseListFragment.findCachedView(R.id.swipeRefreshLayout)).isRefreshing() || i2 == 1) {
            return;
        }
        FooterAdapter footerAdapter = browseListFragment.footerAdapter;
        if (footerAdapter != null) {
            AbstractListItem[] footerItems = new AbstractListItem[1];
            AbstractListItem loadingItem = new LoadingItem();
            // The item is disabled before it is added, and it reaches the adapter as a one-element
            // list.
            loadingItem.setEnabled(false);
            footerItems[0] = loadingItem;
            footerAdapter.add(Arrays.asList(footerItems));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("footerAdapter");
            throw null;
        }
    }
}
