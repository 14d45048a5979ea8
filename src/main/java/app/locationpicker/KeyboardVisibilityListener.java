/*
 * Works out keyboard visibility on each global layout of the owning dialog. It compares the bottom
 * of the visible display frame with the root view's height. onKeyboardShown or onKeyboardHidden is
 * called only when the state flips, and the state is tracked in the dialog's keyboardVisible
 * field.
 */
package app.locationpicker;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DialogConstants owner;

    public KeyboardVisibilityListener(DialogConstants dialogConstants) {
        this.owner = dialogConstants;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        DialogConstants dialogConstants = this.owner;
        Intrinsics.checkNotNullParameter(dialogConstants, "this$0");
        Rect rect = new Rect();
        dialogConstants.getRootView().getWindowVisibleDisplayFrame(rect);
        int height = dialogConstants.getRootView().getRootView().getHeight();
        // More than 15% of the screen hidden below the visible frame is taken as the keyboard being open.
        if (((double) (height - rect.bottom)) > ((double) height) * 0.15d) {
            // Example: with a root 2000 px tall and a frame bottom of 1200, 800 px are hidden,
            // which exceeds 2000 × 0.15 = 300, so the keyboard counts as shown. Checking
            // keyboardVisible first keeps the callback from repeating on every layout pass.
            if (!dialogConstants.keyboardVisible) {
                dialogConstants.onKeyboardShown();
                dialogConstants.keyboardVisible = true;
            }
        } else if (dialogConstants.keyboardVisible) {
            dialogConstants.onKeyboardHidden();
            dialogConstants.keyboardVisible = false;
        }
    }
}
