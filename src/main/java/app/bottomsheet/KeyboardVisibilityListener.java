/*
 * Watches layout passes of the checkout address sheet to detect the soft keyboard and make room
 * for it. Each pass measures how much of the root view's height lies below the visible window
 * frame. Above the threshold a spacer of that height is shown; below it the spacer is hidden
 * again. The fragment's hasChanges flag records whether the spacer is shown, so each change is
 * applied only once.
 */
package app.bottomsheet;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import databinding.CheckoutAddressBinding;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CheckoutAddressBinding binding;
    public final CheckoutAddressFragment owner;

    public KeyboardVisibilityListener(CheckoutAddressBinding bottomSheetBinding, CheckoutAddressFragment checkoutAddressFragment) {
        this.owner = checkoutAddressFragment;
        this.binding = bottomSheetBinding;
    }

    @Override
    public final void onGlobalLayout() {
        CheckoutAddressBinding binding = this.binding;
        CheckoutAddressFragment fragment = this.owner;
        Rect rect = new Rect();
        binding.contentRoot.getWindowVisibleDisplayFrame(rect);
        int height = binding.contentRoot.getRootView().getHeight();
        // Example: a root height of 2000 and a visible-frame bottom of 1200 give 800 covered
        // pixels, above the 300 threshold, so a spacer 800 px tall is shown.
        int keyboardHeight = height - rect.bottom;
        // A covered area above 15% of the root height is taken as the soft keyboard.
        if (keyboardHeight > height * 0.15d) {
            // While the spacer is shown, later layouts with the keyboard still up don't resize it,
            // so a change in keyboard height keeps the first measured value.
            if (!fragment.hasChanges) {
                // -1 is MATCH_PARENT, so the spacer spans the full width and only its height
                // varies.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, keyboardHeight);
                binding.keyboardSpacer.setLayoutParams(layoutParams);
                // 0 is View.VISIBLE; the 8 used below is View.GONE, which removes the spacer from
                // the layout entirely.
                binding.keyboardSpacer.setVisibility(0);
                fragment.hasChanges = true;
                return;
            }
            return;
        }
        if (fragment.hasChanges) {
            binding.keyboardSpacer.setVisibility(8);
            fragment.hasChanges = false;
        }
    }
}
