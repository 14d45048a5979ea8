/*
 * Editor-action handler shared by two screens, chosen by mode. In mode 0 it serves the search
 * filter view: on IME_ACTION_DONE (6) the view's update callback receives the view, the view
 * collapses, and the action is left unconsumed. Any other mode serves the more-menu binding: an
 * Enter key release (keycode 66, ACTION_UP 1) or IME_ACTION_NEXT (5) moves focus to the next
 * field.
 */
package app.browse.filter2;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.tgtg.R;

import moremenu.MoreMenuBinding;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final ViewGroup view;

    public SearchEditorActionListener(ViewGroup viewGroup, int i) {
        this.mode = i;
        this.view = viewGroup;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Mode 0 serves the search filter view; any other mode moves focus on Enter or "next".
        switch (mode) {
            case 0:
                {
                    SearchFilterView searchView = (SearchFilterView) this.view;
                    if (actionId == 6) {
                        ((EditText) searchView.findCachedView(R.id.searchText)).getText().toString();
                        searchView.getOnUpdate().invoke(searchView);
                        searchView.setExpanded(false);
                    }
                    return false;
                }
            default:
                {
                    MoreMenuBinding menuView = (MoreMenuBinding) this.view;
                    int defaultMode = MoreMenuBinding.DEFAULT_MODE;
                    // && binds tighter than ||, so action 5 moves focus even when the key event is
                    // null.
                    if (event != null && event.getAction() == 1 && event.getKeyCode() == 66 || actionId == 5) {
                        menuView.binding.nextField.requestFocus();
                    }
                    // Every action in this mode is reported as consumed, including those that
                    // moved no focus, so the keyboard's default handling does not run.
                    return true;
                }
        }
    }
}
