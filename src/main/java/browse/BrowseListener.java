package browse;

import app.browse.BrowseFragment;

/**
 * Injects the browse fragment; implemented by the fragment component, which the screen's generated component manager returns.
 */
public interface BrowseListener {
    void injectDialog(BrowseFragment instance);
}
