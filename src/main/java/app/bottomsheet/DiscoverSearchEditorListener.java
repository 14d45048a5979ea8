/*
 * Forwards each editor action from a text field to DiscoverSearchView's static handler, together
 * with the search view this listener was built for; only the action id is passed on.
 */
package app.bottomsheet;

import android.view.KeyEvent;
import android.widget.TextView;

import com.app.tgtg.customview.DiscoverSearchView;

public final class DiscoverSearchEditorListener implements TextView.OnEditorActionListener {
    public final DiscoverSearchView searchView;

    public DiscoverSearchEditorListener(DiscoverSearchView discoverSearchView) {
        this.searchView = discoverSearchView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        DiscoverSearchView.handleEditorAction(this.searchView, actionId);
        // Returning false leaves the action unconsumed, so the text view's own default handling
        // still runs after the search view has reacted.
        return false;
    }
}
