/*
 * Editor-action listener for the voucher input that clicks the submit button when Enter is
 * released or the Done action fires.
 */
package app.voucher;

import android.view.KeyEvent;
import android.widget.TextView;

import bindings.AddVoucherBinding;

import kotlin.jvm.internal.Intrinsics;

public final class VoucherEditorActionListener implements TextView.OnEditorActionListener {
    public final AddVoucherBinding binding;

    @Override
    public final boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
        AddVoucherBinding binding = this.binding;
        int actionID = action;
        // Throws if the listener was built with a null binding.
        Intrinsics.checkNotNullParameter(binding, "$this_with");
        // Enter key released (ACTION_UP, KEYCODE_ENTER) or IME_ACTION_DONE
        if ((keyEvent != null && keyEvent.getAction() == 1 && keyEvent.getKeyCode() == 66) || actionID == 6) {
            binding.submitButton.performClick();
        }

        // Returns true for every action, so the event counts as handled even when nothing is
        // submitted.
        return true;
    }

    public VoucherEditorActionListener(AddVoucherBinding binding) {
        this.binding = binding;
    }
}
