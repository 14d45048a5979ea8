package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sends the hardware back key in the consent dialog to handleBack instead of the dialog's own back
 * handling.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final ConsentDialogFragment host;

    public BackKeyListener(ConsentDialogFragment consentDialogFragment) {
        this.host = consentDialogFragment;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean z;
        ConsentDialogFragment consentDialogFragment = this.host;
        int defaultValue = ConsentDialogFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(consentDialogFragment, "this$0");
        // 4 is KeyEvent.KEYCODE_BACK
        if (keyCode == 4) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                consentDialogFragment.handleBack();
            }
            z = true;
        } else {
            z = false;
        }
        return z;
    }
}
