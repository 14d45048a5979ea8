/*
 * Turns an Enter key release or the keyboard's Done action into a click on a form's submit button,
 * so pressing Enter acts like tapping it. The mode chosen at construction says what kind of object
 * the target is and which button gets clicked.
 */
package app.postpurchase.email;

import android.view.KeyEvent;
import android.widget.TextView;

import bindings.AddVoucherBinding;

import kotlin.jvm.internal.Intrinsics;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * 0 means the target is a PostPurchaseEmailPromptView; any other value means an
     * AddVoucherBinding, so mode and target must match or the cast fails.
     */
    public final int mode;
    public final Object target;

    public EditorActionListener(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Enter key released (ACTION_UP, KEYCODE_ENTER) or IME_ACTION_DONE
        switch (this.mode) {
            case 0:
                PostPurchaseEmailPromptView promptView = (PostPurchaseEmailPromptView) target;
                // getClass() throws NullPointerException on a null target before the binding is
                // touched.
                promptView.getClass();
                if ((keyEvent != null && keyEvent.getAction() == 1 && keyEvent.getKeyCode() == 66) || actionId == 6) {
                    promptView.binding.confirmButton.performClick();
                    return true;
                }
                // Either branch reports the event as handled, matched or not.
                return true;
            default:
                final AddVoucherBinding addVoucherBinding = (AddVoucherBinding) target;
                Intrinsics.checkNotNullParameter(addVoucherBinding, "$this_with");
                if ((keyEvent != null && keyEvent.getAction() == 1 && keyEvent.getKeyCode() == 66) || actionId == 6) {
                    addVoucherBinding.submitButton.performClick();
                    return true;
                }
                return true;
        }
    }
}
