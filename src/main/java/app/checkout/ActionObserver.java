/*
 * Turns each action result from the Adyen action component into an authorization request on the
 * fragment's PaymentViewModel. The int type picks one of two paths. Type 0 can first recover a
 * missing payment id from PaymentCache when the cached payment is recent, then shows progress,
 * cancels any running view-model job and authorizes. Any other type shows an error toast when the
 * id is missing and otherwise authorizes without showing progress or cancelling. Both paths send
 * the payment id, the action details and the payment data with the provider label "ADYEN".
 */
package app.checkout;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.adyen.checkout.components.ActionComponentData;
import com.app.tgtg.R;
import com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel;
import com.app.tgtg.model.remote.order.AuthorizationPayload;

import app.bottomsheet.LoadingModalPopup;

import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Job;

import kotlin.jvm.internal.Intrinsics;

import storage.PaymentCache;

public final class ActionObserver implements Observer {
    /**
     * Selects the branch in onChanged: 0 for the path that can recover from PaymentCache, any
     * other value for the plain path.
     */
    public final int type;
    public final CheckoutFragment fragment;

    public ActionObserver(CheckoutFragment checkoutFragment, int type) {
        this.type = type;
        this.fragment = checkoutFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean isRecent;
        switch (this.type) {
            case 0:
                CheckoutFragment checkoutFragment = this.fragment;
                ActionComponentData actionComponentData = (ActionComponentData) obj;
                int requestCode = CheckoutFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(checkoutFragment, "this$0");
                // With no payment id in the view model, only this branch tries to restore the last
                // cached one before authorizing.
                if (checkoutFragment.getPaymentViewModel().getPaymentId() == null) {
                    // The cached payment may only be resumed within 12 minutes
                    if (PaymentCache.getLastPayment().timestamp == 0 || System.currentTimeMillis() - PaymentCache.getLastPayment().timestamp >= TimeUnit.MINUTES.toMillis(12L)) {
                        // A timestamp of 0 counts as no cached payment. Example: a payment cached
                        // 5 minutes ago is 300000 ms old, below 720000 ms, so isRecent is true; at
                        // exactly 12 minutes it is not.
                        isRecent = false;
                    } else {
                        isRecent = true;
                    }
                    if (!isRecent) {
                        LoadingModalPopup loadingModalPopup = checkoutFragment.loadingPopup;
                        if (loadingModalPopup != null) {
                            loadingModalPopup.hide();
                        }
                        // The loading popup is hidden first so the error does not sit behind it.
                        Toast.makeText(checkoutFragment.requireContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show();
                        // break leaves the switch, so no authorization is sent without a payment
                        // id.
                        break;
                    } else {
                        String str = PaymentCache.getLastPayment().paymentId;
                        PaymentViewModel paymentViewModel = checkoutFragment.getPaymentViewModel();
                        Intrinsics.checkNotNullParameter(str, "id");
                        // Stores the cached id in the view model's saved state under "paymentId";
                        // the checkNotNull further down throws if getPaymentId() still returns
                        // null.
                        paymentViewModel.savedStateHandle.set("paymentId", str);
                    }
                }
                checkoutFragment.showProgress();
                PaymentViewModel paymentViewModel2 = checkoutFragment.getPaymentViewModel();
                // Any job the view model is still running is cancelled before the new
                // authorization starts.
                Job job = paymentViewModel2.job;
                if (job != null) {
                    job.cancel(null);
                }
                PaymentViewModel paymentViewModel3 = checkoutFragment.getPaymentViewModel();
                String paymentId = checkoutFragment.getPaymentViewModel().getPaymentId();
                Intrinsics.checkNotNull(paymentId);
                // String.valueOf turns null details into the text "null" rather than failing.
                String string = String.valueOf(actionComponentData.getDetails());
                String paymentData = actionComponentData.getPaymentData();
                boolean savePaymentMethod = checkoutFragment.getPaymentViewModel().savePaymentMethod;
                // The payload carries the save-payment flag, the type label
                // "adyenAdditionalAuthorizationPayload", the details text and the payment data;
                // its other fields are null.
                paymentViewModel3.authorizePayment(new AuthorizationPayload(savePaymentMethod, null, "adyenAdditionalAuthorizationPayload", null, string, paymentData, null, null), paymentId, "ADYEN");
                break;
            default:
                CheckoutFragment checkoutFragment2 = this.fragment;
                ActionComponentData actionComponentData2 = (ActionComponentData) obj;
                int requestCode2 = CheckoutFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(checkoutFragment2, "this$0");
                // Unlike type 0, this path never consults PaymentCache, so a missing payment id
                // always ends in the error toast.
                if (checkoutFragment2.getPaymentViewModel().getPaymentId() == null) {
                    LoadingModalPopup loadingModalPopup2 = checkoutFragment2.loadingPopup;
                    if (loadingModalPopup2 != null) {
                        loadingModalPopup2.hide();
                    }
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(checkoutFragment2.requireContext(), R.string.generic_err_undefined_error, 0).show();
                    break;
                } else {
                    PaymentViewModel paymentViewModel4 = checkoutFragment2.getPaymentViewModel();
                    String paymentId2 = checkoutFragment2.getPaymentViewModel().getPaymentId();
                    Intrinsics.checkNotNull(paymentId2);
                    String string2 = String.valueOf(actionComponentData2.getDetails());
                    String paymentData2 = actionComponentData2.getPaymentData();
                    boolean savePaymentMethod2 = checkoutFragment2.getPaymentViewModel().savePaymentMethod;
                    // Same payload as type 0, but sent without showProgress or cancelling the
                    // view-model job.
                    paymentViewModel4.authorizePayment(new AuthorizationPayload(savePaymentMethod2, null, "adyenAdditionalAuthorizationPayload", null, string2, paymentData2, null, null), paymentId2, "ADYEN");
                    break;
                }
        }
    }
}
