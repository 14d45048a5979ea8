/*
 * Observes two state streams for the embedded checkout fragment, and the type code picks which
 * one. Type 0 maps a payment-methods state to a response: the ready state loads the methods, while
 * the error, no-methods and unsupported-country states each show a confirmation popup. Each popup
 * is anchored to the fragment's view and has its own title and positive action. Any other type
 * handles an abort result. It always hides the loader, and only when a cancel is pending does it
 * show the popup for that outcome and clear the flag.
 */
package app.checkout;

import android.view.View;

import androidx.lifecycle.Observer;

import app.bottomsheet.ConfirmPopupBuilder;
import app.bottomsheet.LoadingModalPopup;

import checks.NullChecks;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.order.AbortState;
import com.app.tgtg.model.remote.payment.response.PaymentMethodsState;

public final class StateObserver implements Observer {

    public final int type;

    public final EmbeddedCheckoutFragment owner;

    public StateObserver(EmbeddedCheckoutFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object o) {
        int type = this.type;
        // Both cases set this to ordinal + 1, so enum constants map to 1, 2, 3 and so on.
        int mapping = -1;
        switch (type) {
            case 0: {
                EmbeddedCheckoutFragment owner = this.owner;
                PaymentMethodsState state = (PaymentMethodsState)o;
                NullChecks.parameterNotNull("this$0", owner);
                if (state != null) {
                    // A null state leaves mapping at -1, which matches no branch, so nothing
                    // happens. The cases follow the enum's order: ERROR, READY,
                    // NO_PAYMENT_METHODS, COUNTRY_NOT_SUPPORTED.
                    mapping = state.ordinal() + 1;
                }

                // The nested tests work like a switch: 1 reaches the outer else, 2 loads the
                // methods, 3 and 4 show their popups, and any other value does nothing.
                if (mapping != 1) {
                    if (mapping != 2) {
                        if (mapping != 3) {
                            if (mapping == 4) {
                                // Every popup is built the same way: a title, a platform
                                // positive-button string, not focusable, animated, and anchored on
                                // requireView(), which throws if the fragment has no view. Only
                                // the title and the positive action differ from popup to popup.
                                ConfirmPopupBuilder builder = new ConfirmPopupBuilder(
                                        owner.requireActivity()
                                );
                                builder.setTitleRes(
                                        R.string.checkout_payment_method_user_country_not_supported
                                );
                                builder.setPositiveTextRes(17039370);
                                builder.focusable = false;
                                builder.animated = true;
                                View anchor = owner.requireView();
                                NullChecks.expressionNotNull("requireView()", anchor);
                                builder.anchorView = anchor;
                                builder.setPositiveAction(
                                        new EmbeddedCheckoutFragment.CardScanLauncherD(owner)
                                );
                                builder.show();
                            }
                        } else {
                            ConfirmPopupBuilder builder = new ConfirmPopupBuilder(
                                    owner.requireActivity()
                            );
                            builder.setTitleRes(
                                    R.string.checkout_payment_method_no_available_methods
                            );
                            builder.setPositiveTextRes(17039370);
                            builder.focusable = false;
                            builder.animated = true;
                            View anchor = owner.requireView();
                            NullChecks.expressionNotNull("requireView()", anchor);
                            builder.anchorView = anchor;
                            builder.setPositiveAction(
                                    new EmbeddedCheckoutFragment.CardScanLauncherC(owner)
                            );
                            builder.show();
                        }
                    } else {
                        // The ready state needs no popup, so the fragment only fetches the
                        // methods.
                        owner.loadPaymentMethods();
                    }
                } else {
                    ConfirmPopupBuilder builder = new ConfirmPopupBuilder(
                            owner.requireActivity()
                    );
                    builder.setTitleRes(R.string.generic_err_undefined_error);
                    builder.setPositiveTextRes(17039370);
                    builder.focusable = false;
                    builder.animated = true;
                    View anchor = owner.requireView();
                    NullChecks.expressionNotNull("requireView()", anchor);
                    builder.anchorView = anchor;
                    builder.setPositiveAction(
                            new EmbeddedCheckoutFragment.CardScanLauncherB(owner)
                    );
                    builder.show();
                }
                break;
            }

            default: {
                EmbeddedCheckoutFragment owner = this.owner;
                AbortState it = (AbortState)o;
                NullChecks.parameterNotNull("this$0", owner);
                // The loader is hidden for every abort result, even when no cancel was requested.
                LoadingModalPopup loading = owner.loadingDialog;
                if (loading != null) {
                    loading.hide();
                }

                // pendingCancel is set by the deferred abort task. A result that arrives while it
                // is false only closes the loader.
                if (owner.pendingCancel) {
                    if (it != null) {
                        // SUCCESS, ALREADY_ABORTED, CANNOT_ABORT_PAID_ORDER.
                        mapping = it.ordinal() + 1;
                    }

                    // 1 shows the order-cancelled popup, 2 the already-cancelled error and 3 the
                    // deadline error. A null result (-1) shows nothing but still clears the flag.
                    if (mapping != 1) {
                        if (mapping != 2) {
                            if (mapping == 3) {
                                owner.showErrorPopup(
                                        R.string.cancel_order_error_deadline_exceeded
                                );
                            }
                        } else {
                            owner.showErrorPopup(
                                    R.string.cancel_order_error_already_cancelled
                            );
                        }
                    } else {
                        owner.showOrderCancelledPopup();
                    }

                    // The flag clears after any result, so a later result shows nothing until a
                    // new cancel sets it again.
                    owner.pendingCancel = false;
                }
                break;
            }
        }
    }

}
