/*
 * One androidx Observer class serves several screens: the kind fixed at construction picks the
 * branch of onChanged and the types its target and value must have. Kind 0 hands a component error
 * to a QR code component. Kind 1 reacts to a failed order state in checkout, kind 2 to the
 * notification opt-in choice, kind 3 to a purchase success flag, and any other kind to a
 * payment-method removal result. Target and value are cast per kind, so a pair that does not match
 * the kind throws ClassCastException.
 */
package app.clicks;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.s1;
import androidx.lifecycle.Observer;

import app.bottomsheet.ConfirmPopupBuilder;
import app.bottomsheet.ErrorDialogFragment;
import app.bottomsheet.LoadingModalPopup;
import app.bottomsheet.SnackbarHelper;
import app.checkout.EmbeddedCheckoutFragment;
import app.optin.OpenNotificationSettingsAction;

import preferences.AppPreferences;

import checks.NullChecks;

import com.adyen.checkout.core.exception.ComponentException;
import com.adyen.checkout.qrcode.QRCodeComponent;
import com.app.tgtg.R;
import com.app.tgtg.activities.login.optin.OptInActivity;
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.model.remote.UserSettings;
import com.app.tgtg.model.remote.order.response.CreateOrderResponse;

import controller.PaymentMethodController;

import indexing.ItemIndex;

import order.dao.UserManager;

import presenter.PaymentDetailPresenter;

import selection.SelectionState;

import tuples.ValuePair;

public final class ResultObserver implements Observer {
    /**
     * Selects the branch in onChanged; values other than 0 to 3 take the default payment-detail
     * branch.
     */
    public final int kind;
    /**
     * Screen or component the branch acts on; its runtime type must match what that kind casts it
     * to.
     */
    public final Object target;

    public ResultObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object object) {
        int i = kind;

        switch (i) {
            case 0: {
                QRCodeComponent qrCodeComponent = (QRCodeComponent) target;
                ComponentException componentException = (ComponentException) object;

                QRCodeComponent.b(qrCodeComponent, componentException);
            }
            break;
            case 1: {
                EmbeddedCheckoutFragment embeddedCheckoutFragment = (EmbeddedCheckoutFragment) target;
                CreateOrderResponse.CreateOrderState createOrderState = (CreateOrderResponse.CreateOrderState) object;

                int requestCode = EmbeddedCheckoutFragment.REQUEST_UNUSED_CODE;
                NullChecks.checkParameter("this$0", embeddedCheckoutFragment);

                LoadingModalPopup loadingModalPopup = embeddedCheckoutFragment.loadingDialog;
                // The loading dialog may be unset, so it is hidden only when present.
                if (loadingModalPopup != null) loadingModalPopup.hide();

                Bundle bundle = new Bundle();

                // A null state gives -1; otherwise the ordinal is translated through the
                // WhenMappings table, so 1 to 5 follow that table's order, not the enum's
                // declaration order.
                int stateIndex = createOrderState == null ? -1 : EmbeddedCheckoutFragment.WhenMappings.$EnumSwitchMapping$0[createOrderState.ordinal()];

                // Every case sets a title and a message resource; only the sale-closed case also
                // sets button_text.
                if (stateIndex == 1) {
                    bundle.putInt("title", R.string.reservation_error_title_user_blocked);
                    bundle.putInt("message", R.string.reservation_error_description_user_blocked);
                } else if (stateIndex == 2) {
                    bundle.putInt("title", R.string.reservation_error_title_sale_closed);
                    bundle.putInt("message", R.string.reservation_error_description_sale_closed);
                    bundle.putInt("button_text", R.string.reservation_error_btn_sale_closed);
                } else if (stateIndex == 3) {
                    bundle.putInt("title", R.string.reservation_error_title_sold_out);
                    bundle.putInt("message", R.string.reservation_error_description_sold_out);
                } else if (stateIndex == 4) {
                    bundle.putInt("title", R.string.reservation_error_title_over_user_limit);
                    bundle.putInt("message", R.string.reservation_error_description_over_user_limit);
                } else if (stateIndex == 5) {
                    bundle.putInt("title", R.string.reservation_error_title_insufficient_stock);
                    bundle.putInt("message", R.string.reservation_error_description_insufficient_stock);
                } else {
                    bundle.putInt("title", R.string.reservation_error_title_unknown_state);
                    bundle.putInt("message", R.string.reservation_error_description_unknown_state);
                }

                ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
                errorDialogFragment.setArguments(bundle);
                // The dialog goes into the fragment's child fragment manager under the tag
                // "error_view", and checkout is then moved back to step 1.
                errorDialogFragment.show(embeddedCheckoutFragment.getChildFragmentManager(), "error_view");
                embeddedCheckoutFragment.goToStep(1);
            }
            break;
            case 2: {
                OptInActivity optInActivity = (OptInActivity) target;
                Boolean bool = (Boolean) object;

                int initMarker = OptInActivity.INIT_MARKER;
                NullChecks.checkParameter("this$0", optInActivity);
                NullChecks.checkExpression("it", bool);
                boolean enabled = bool;

                // A true value asks for notifications, and a false value closes the screen.
                if (enabled) {
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                    // versions go straight to the popup that opens notification settings.
                    if (Build.VERSION.SDK_INT >= 33) {
                        SharedPreferences preferences = AppPreferences.appSettings;
                        if (preferences == null) {
                            // throwUninitialized reports the missing preferences; the throw null
                            // after it makes sure this path cannot continue even if that call
                            // returns.
                            NullChecks.throwUninitialized("appsettings");
                            throw null;
                        }
                        // Once a permanent denial has been stored, asking again is skipped and the
                        // popup below is shown instead.
                        if (!preferences.getBoolean("notificationPermissionPermanentlyDenied", false)) {
                            ActivityResultLauncher<String> launcher = optInActivity.requestPermissionLauncher;
                            if (launcher == null) {
                                NullChecks.throwUninitialized("requestPermissionLauncher");
                                throw null;
                            }
                            launcher.launch("android.permission.POST_NOTIFICATIONS");
                            // Returning here skips the popup, since the system permission request
                            // has been launched instead.
                            return;
                        }
                    }
                    ConfirmPopupBuilder confirmPopupBuilder = new ConfirmPopupBuilder(optInActivity);
                    confirmPopupBuilder.setTitle(R.string.order_card_push_alert_title);
                    confirmPopupBuilder.setMessage(R.string.order_card_push_alert_description);
                    confirmPopupBuilder.setPositiveText(R.string.order_card_push_alert_positive_btn);
                    confirmPopupBuilder.setPositiveAction(new OpenNotificationSettingsAction(optInActivity));
                    confirmPopupBuilder.setNegativeText(R.string.order_card_push_alert_negative_btn);
                    confirmPopupBuilder.cancelable = false;
                    confirmPopupBuilder.show();
                } else {
                    // Finishing with the stay and slide_out_from_top_to_bottom animations keeps
                    // the screen behind still while this one slides down.
                    optInActivity.finish();
                    optInActivity.overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom);
                }
            }
            break;
            case 3: {
                PurchaseSuccessActivity purchaseSuccessActivity = (PurchaseSuccessActivity) target;
                Boolean bool = (Boolean) object;

                int initMarker = PurchaseSuccessActivity.INIT_MARKER;
                NullChecks.checkParameter("this$0", purchaseSuccessActivity);
                NullChecks.checkExpression("it", bool);
                boolean success = bool;

                // Only true does anything: work is posted to the main looper to run 2000 ms later,
                // and false is ignored.
                if (success) {
                    new Handler(Looper.getMainLooper()).postDelayed(new s1(9, purchaseSuccessActivity), 2000L);
                }
            }
            break;
            default: {
                PaymentDetailActivity paymentDetailActivity = (PaymentDetailActivity) target;
                ValuePair pair = (ValuePair) object;

                int initMarker = PaymentDetailActivity.INIT_MARKER;
                NullChecks.checkParameter("this$0", paymentDetailActivity);
                // The pair's first value is read as the success flag and its second as a position;
                // only the first is read before branching.
                boolean removed = (Boolean) pair.first;

                if (removed) {
                    // Without a presenter the selection update is skipped, but the empty state,
                    // settings flag and snackbar still run.
                    PaymentDetailPresenter paymentDetailPresenter = paymentDetailActivity.presenter;
                    if (paymentDetailPresenter != null) {
                        int position = ((Number) pair.second).intValue();

                        PaymentMethodController paymentMethodController = paymentDetailPresenter.paymentMethodController;
                        SelectionState selectionState = paymentMethodController.selectionState;
                        ItemIndex itemIndex = paymentMethodController.itemIndex;
                        int diff;
                        // With an empty index the second argument to select is 0.
                        if (itemIndex.size == 0) {
                            diff = 0;
                        } else {
                            // nearest stored key at or below the position
                            int index = itemIndex.positions.indexOfKey(position);
                            if (index < 0) {
                                // A negative result is treated as the complement of an insertion
                                // point, so ~index - 1 is the slot just before where position
                                // would go. Example: keys {0, 3, 7} and position 5 give indexOfKey
                                // = -3, ~(-3) = 2, index 1, so keyAt returns 3.
                                index = ~index - 1;
                            }
                            diff = itemIndex.positions.keyAt(index);
                        }

                        selectionState.select(position, diff);
                    }
                    PaymentDetailPresenter paymentDetailPresenter2 = paymentDetailActivity.presenter;
                    // The empty state shows only when a presenter exists and its controller
                    // reports zero items; a missing presenter counts as not empty.
                    paymentDetailActivity.setEmptyState(paymentDetailPresenter2 != null && paymentDetailPresenter2.paymentMethodController.getCount() == 0);

                    UserSettings userSettings = UserManager.settingsProvider.get();
                    PaymentDetailPresenter paymentDetailPresenter3 = paymentDetailActivity.presenter;
                    // The same zero-count check is passed to setHasExpiredPaymentMethods, so a
                    // missing presenter passes false.
                    userSettings.setHasExpiredPaymentMethods(paymentDetailPresenter3 != null && paymentDetailPresenter3.paymentMethodController.getCount() == 0);
                    SnackbarHelper snackbarHelper = new SnackbarHelper(paymentDetailActivity);
                    snackbarHelper.setMessageRes(R.string.payment_method_snack_card_removed);
                    // The activity is set as host before showWhenReady so the snackbar has
                    // somewhere to attach.
                    snackbarHelper.host = paymentDetailActivity;
                    snackbarHelper.showWhenReady();
                } else {
                    // A false flag shows a toast with duration 0, which is Toast.LENGTH_SHORT.
                    Toast.makeText(paymentDetailActivity, R.string.payment_methods_toast_unknown_error, 0).show();
                }
            }
            break;
        }
    }
}
