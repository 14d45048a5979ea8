/*
 * Serves two unrelated callbacks, chosen by type. Type 0 is a confirm popup's positive click; any
 * other type is the end of a feedback sheet animation. The owner and the argument are cast to
 * whatever the chosen branch expects, so a type paired with the wrong objects throws
 * ClassCastException.
 */
package app.bottomsheet;

import android.animation.Animator;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupOrAnimationCallback implements s0.a_2 {
    public final int type;
    public final Object owner;
    public final Object argument;

    public PopupOrAnimationCallback(Object owner, int type, Object argument) {
        this.type = type;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void accept(Object obj) {
        // Type 0 handles the popup's confirm click; any other type handles the end of the sheet animation.
        switch (type) {
            default:
                FeedbackBottomSheet sheet = (FeedbackBottomSheet) this.owner;
                nl.a_2 onEnd = (nl.a_2) this.argument;
                Animator animator = (Animator) obj;
                int ratingCode = FeedbackBottomSheet.defaultRatingCode;
                View view = sheet.binding.root;
                // The end callback is not run at once: it is handed to a LayoutHeightListener
                // registered on the sheet's root view, which defers the work to a later layout
                // pass.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(view, sheet, onEnd));
                return;
            case 0:
                ConfirmPopupBuilder popupBuilder = (ConfirmPopupBuilder) this.owner;
                PopupWindow popupWindow = (PopupWindow) this.argument;
                View view2 = (View) obj;
                nl.a_2<cl.u_2> function0 = popupBuilder.positiveListener;
                // The positive listener is optional; the popup is dismissed whether or not one is
                // set, after it has run.
                if (function0 != null) {
                    function0.invoke();
                }
                popupWindow.dismiss();
                return;
        }
    }
}
