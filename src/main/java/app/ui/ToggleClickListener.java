/*
 * A click listener whose action either reports a consent toggle to the dialog's view model or
 * passes a card click to CaptionedImageCardView.c. Unlike the other listeners here, its
 * constructor takes the target first and the action second, with a second object as extra.
 */
package app.ui;

import android.view.View;

import com.appboy.models.cards.CaptionedImageCard;
import com.appboy.ui.widget.CaptionedImageCardView;

import bindings.FilterStore;

import runtime.Intrinsics;

public final class ToggleClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object extra;

    public ToggleClickListener(Object obj, int action, Object obj2) {
            this.action = action;
            this.target = obj;
            this.extra = obj2;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            switch (action) {
                case 0:
                    ConsentDialogFragment consentDialogFragment = (ConsentDialogFragment) target;
                    FilterStore filterStore = (FilterStore) extra;
                    int defaultValue = ConsentDialogFragment.DEFAULT_VALUE;
                    Intrinsics.checkNotNullParameter("this$0", consentDialogFragment);
                    Intrinsics.checkNotNullParameter("$this_with", filterStore);
                    // The toggle's checked state is read when the click arrives and passed on
                    // unchanged.
                    consentDialogFragment.getViewModel().onToggleChanged(filterStore.toggle.isChecked());
                    return;
                default:
                    CaptionedImageCardView.c((CaptionedImageCardView) target, (CaptionedImageCard) extra, view);
                    return;
            }
        }
    }
