package views;

import com.app.tgtg.activities.itemview.modules.DescriptionModuleView;

/**
 * Injects the item screen's description module; implemented by the view component.
 */
public interface ViewListener {
    void injectDescriptionModuleView(DescriptionModuleView instance);
}
