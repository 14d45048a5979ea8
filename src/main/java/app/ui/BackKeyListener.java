/*
 * Routes the Back key pressed on the consent dialog to its handleBack method instead of the
 * dialog's own handling.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final ConsentDialogFragment host;

    public BackKeyListener(ConsentDialogFragment consentDialogFragment) {
        this.host = consentDialogFragment;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        ConsentDialogFragment consentDialogFragment = this.host;
        Intrinsics.checkNotNullParameter(consentDialogFragment, "this$0");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both the down and the up event are consumed, so the dialog does not cancel itself on
            // Back, yet handleBack runs only on the up event, once per press; other keys return
            // false and get the dialog's default handling.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                consentDialogFragment.handleBack();
            }
            return true;
        }
        return false;
    }
}
