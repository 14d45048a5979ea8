package app.itemview;

import com.app.tgtg.activities.itemview.ItemViewActivity;

/**
 * Injects the item screen; implemented by the activity component, which the screen's generated component manager returns.
 */
public interface ItemViewInjector {
    void injectItemViewActivity(ItemViewActivity instance);
}
