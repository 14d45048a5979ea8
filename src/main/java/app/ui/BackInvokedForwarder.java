/*
 * Forwards the platform's back callback to the consent dialog's handleBack, so back gestures and
 * the Back key handled by BackKeyListener end in the same method.
 */
package app.ui;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.internal.Intrinsics;

public final class BackInvokedForwarder implements OnBackInvokedCallback {
    public final ConsentDialogFragment host;

    public BackInvokedForwarder(ConsentDialogFragment consentDialogFragment) {
        this.host = consentDialogFragment;
    }

    @Override
    public final void onBackInvoked() {
        ConsentDialogFragment consentDialogFragment = this.host;
        Intrinsics.checkNotNullParameter(consentDialogFragment, "this$0");
        consentDialogFragment.handleBack();
    }
}
