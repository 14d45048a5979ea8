package app.browse.list;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.tgtg.R;

import java.util.Arrays;

import checks.NullChecks;

import footer.FooterAdapter;

import listitems.ListItem;

import progress.LoadingItem;

/**
 * Runnable that rebuilds the browse list footer for the given state.
 */
public final class FooterUpdater implements Runnable {
    public final int state;
    public final BrowseListFragment fragment;

    public FooterUpdater(BrowseListFragment browseListFragment, int i2) {
        this.fragment = browseListFragment;
        this.state = i2;
    }

    @Override
    public final void run() {
        BrowseListFragment browseListFragment = this.fragment;
        int i2 = this.state;
        NullChecks.checkParameter("this$0", browseListFragment);
        FooterAdapter footerAdapter2 = browseListFragment.footerAdapter;
        if (footerAdapter2 == null) {
            NullChecks.throwUninitialized("footerAdapter");
            throw null;
        }
        // The footer is always cleared first, so every early return below leaves it empty.
        footerAdapter2.clear();
        // No loading item is added when the swipe layout is absent, when its d flag is set, or
        // when state is 1.
        if (((SwipeRefreshLayout) browseListFragment.findCachedView(R.id.swipeRefreshLayout)) == null || ((SwipeRefreshLayout) browseListFragment.findCachedView(R.id.swipeRefreshLayout)).d || i2 == 1) {
            return;
        }
        FooterAdapter footerAdapter = browseListFragment.footerAdapter;
        if (footerAdapter != null) {
            ListItem[] footerItems = new ListItem[1];
            ListItem loadingItem = new LoadingItem();
            // The loading placeholder is added with enabled set to false.
            loadingItem.enabled = false;
            footerItems[0] = loadingItem;
            footerAdapter.add(Arrays.asList(footerItems));
        } else {
            NullChecks.throwUninitialized("footerAdapter");
            throw null;
        }
    }
}
