/*
 * Handles the answer to a Google Pay readiness check. When the device is ready, it builds a
 * GooglePayRequest whose transaction info carries the stored value as a final total in the price's
 * currency, hides the fragment's loading popup and asks the Braintree GooglePayClient to start
 * payment in the fragment's activity. A not-ready result, or a non-null exception once the request
 * has been made, is passed to the fragment's onGooglePayFailed.
 */
package app.checkout;

import androidx.fragment.app.FragmentActivity;

import app.bottomsheet.LoadingModalPopup;

import com.app.tgtg.model.remote.payment.Price;
import com.braintreepayments.api.GooglePayClient;
import com.braintreepayments.api.GooglePayIsReadyToPayCallback;
import com.braintreepayments.api.GooglePayRequest;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;

import kotlin.jvm.internal.Intrinsics;

public final class GooglePayRequester implements GooglePayIsReadyToPayCallback {
    /**
     * Amount to charge; String.valueOf turns it into the total-price text, for example 4.5 becomes
     * "4.5".
     */
    public final double value;
    public final Price price;
    public final CheckoutFragment fragment;
    public final GooglePayClient googlePayClient;

    public GooglePayRequester(double value, Price price, CheckoutFragment checkoutFragment, GooglePayClient googlePayClient) {
        this.value = value;
        this.price = price;
        this.fragment = checkoutFragment;
        this.googlePayClient = googlePayClient;
    }

    @Override
    public final void onResult(boolean isReadyToPay, Exception exception) {
        double value = this.value;
        Price price = this.price;
        CheckoutFragment checkoutFragment = this.fragment;
        GooglePayClient client = this.googlePayClient;
        Intrinsics.checkNotNullParameter(checkoutFragment, "this$0");
        Intrinsics.checkNotNullParameter(client, "$it");
        if (isReadyToPay) {
            GooglePayRequest request = new GooglePayRequest();
            String currency = price.getCurrency();
            // A price without a currency throws here, before anything is requested.
            Intrinsics.checkNotNull(currency);
            // A final total price.
            TransactionInfo transactionInfo = TransactionInfo.newBuilder()
                .setTotalPrice(String.valueOf(value))
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setCurrencyCode(currency)
                .build();
            request.setTransactionInfo(transactionInfo);
            // The popup is hidden before requestPayment is called.
            LoadingModalPopup loadingPopup = checkoutFragment.loadingPopup;
            if (loadingPopup != null) {
                loadingPopup.hide();
            }
            FragmentActivity activity = checkoutFragment.requireActivity();
            client.requestPayment(activity, request);
            if (exception != null) {
                checkoutFragment.onGooglePayFailed();
                return;
            }
            return;
        }
        // Reached only when isReadyToPay is false.
        checkoutFragment.onGooglePayFailed();
    }
}
