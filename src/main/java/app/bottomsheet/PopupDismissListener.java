/*
 * When the confirm popup is dismissed, the builder's negative listener is called if autoDismiss is
 * set, and its dismiss listener otherwise; whichever one is chosen is skipped when it is null.
 */
package app.bottomsheet;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ConfirmPopupBuilder owner;

    public PopupDismissListener(ConfirmPopupBuilder confirmPopupBuilder) {
        this.owner = confirmPopupBuilder;
    }

    @Override
    public final void onDismiss() {
        ConfirmPopupBuilder popupBuilder = this.owner;
        // With autoDismiss set, the dismiss listener is never called from here; without it, the
        // negative listener never is.
        if (popupBuilder.autoDismiss) {
            nl.a_2<cl.u_2> function0 = popupBuilder.negativeListener;
            if (function0 != null) {
                function0.invoke();
                return;
            }
            return;
        }
        nl.a_2<cl.u_2> function02 = popupBuilder.dismissListener;
        if (function02 != null) {
            function02.invoke();
        }
    }
}
