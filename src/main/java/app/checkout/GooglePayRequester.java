package app.checkout;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import app.bottomsheet.LoadingModalPopup;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.payment.Price;
import com.braintreepayments.api.BraintreeException;
import com.braintreepayments.api.GooglePayActivity;
import com.braintreepayments.api.c1;
import com.braintreepayments.api.e1_2;
import com.braintreepayments.api.f1_2;
import com.braintreepayments.api.l1_2;

import common.Preconditions;

import runtime.Intrinsics;
import runtime.ValueHolder;

import wallet.TransactionInfo;

/**
 * Handles the Google Pay readiness result. When ready, it builds a final-priced transaction and
 * starts the payment request; otherwise it reports failure.
 */
public final class GooglePayRequester {
    public final ValueHolder value;
    public final Price price;
    public final CheckoutFragment fragment;
    public final f1_2 googlePayClient;

    public GooglePayRequester(ValueHolder valueHolder, Price price, CheckoutFragment checkoutFragment, f1_2 googlePayClient) {
        this.value = valueHolder;
        this.price = price;
        this.fragment = checkoutFragment;
        this.googlePayClient = googlePayClient;
    }

    public final void onGooglePayResult(boolean isReadyToPay, Exception exception) {
        ValueHolder valueHolder = this.value;
        Price price = this.price;
        CheckoutFragment checkoutFragment = this.fragment;
        f1_2 client = this.googlePayClient;
        int requestCode = CheckoutFragment.REQUEST_CODE;
        Intrinsics.checkNotNullParameter("$value", valueHolder);
        Intrinsics.checkNotNullParameter("this$0", checkoutFragment);
        Intrinsics.checkNotNullParameter("$it", client);
        // When not ready, no request is built and only onGooglePayFailed runs.
        if (isReadyToPay) {
            l1_2 request = new l1_2();
            TransactionInfo transactionInfo = new TransactionInfo();
            transactionInfo.totalPrice = String.valueOf(valueHolder.value);
            // 3 is the status the checks below treat as final, which requires totalPrice to be
            // set.
            transactionInfo.totalPriceStatus = 3;
            String currency = price.getCurrency();
            Intrinsics.checkNotNull(currency);
            transactionInfo.currencyCode = currency;
            Preconditions.checkNotNull(currency, "currencyCode must be set!");
            int status = transactionInfo.totalPriceStatus;
            // Status 1 passes unchecked, 2 and 3 need a total price, and anything else throws
            // IllegalArgumentException.
            if (status != 1) {
                if (status == 2) {
                    Preconditions.checkNotNull(transactionInfo.totalPrice, "An estimated total price must be set if totalPriceStatus is set to WalletConstants.TOTAL_PRICE_STATUS_ESTIMATED!");
                } else if (status != 3) {
                    throw new IllegalArgumentException("totalPriceStatus must be set to one of WalletConstants.TotalPriceStatus!");
                }
            }
            if (transactionInfo.totalPriceStatus == 3) {
                Preconditions.checkNotNull(transactionInfo.totalPrice, "An final total price must be set if totalPriceStatus is set to WalletConstants.TOTAL_PRICE_STATUS_FINAL!");
            }
            request.b = transactionInfo;
            // The loading popup is hidden before the payment request starts.
            LoadingModalPopup loadingPopup = checkoutFragment.loadingPopup;
            if (loadingPopup != null) {
                loadingPopup.hide();
            }
            FragmentActivity activity = checkoutFragment.requireActivity();
            c1 paymentCallback = new c1(client);
            client.a.d("google-payment.selected");
            Context context = client.a.g;
            // Look up GooglePayActivity in the app manifest
            ActivityInfo activityInfo = null;
            try {
                // Flag 1 is PackageManager.GET_ACTIVITIES; without it the activities array comes
                // back null.
                ActivityInfo[] activityInfoArr = context.getPackageManager().getPackageInfo(context.getPackageName(), 1).activities;
                if (activityInfoArr != null) {
                    for (ActivityInfo candidate : activityInfoArr) {
                        if (candidate.name.equals(GooglePayActivity.class.getName())) {
                            activityInfo = candidate;
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException notFound) {
                // A missing package counts the same as the activity not being found.
                activityInfo = null;
            }
            // The request goes ahead only if GooglePayActivity is declared with the
            // bt_transparent_activity theme. Otherwise the callback gets a BraintreeException and
            // a failure event is recorded.
            if (!(activityInfo != null && activityInfo.getThemeResource() == R.style.bt_transparent_activity)) {
                BraintreeException braintreeException = new BraintreeException("GooglePayActivity was not found in the Android manifest, or did not have a theme of R.style.bt_transparent_activity");
                paymentCallback.a.c.y(braintreeException);
                client.a.d("google-payment.failed");
            } else if (request.b == null) {
                BraintreeException braintreeException2 = new BraintreeException("Cannot pass null TransactionInfo to requestPayment");
                paymentCallback.a.c.y(braintreeException2);
                client.a.d("google-payment.failed");
            } else {
                client.a.b(new e1_2(client, paymentCallback, request, activity));
            }
            if (exception != null) {
                checkoutFragment.onGooglePayFailed();
                return;
            }
            return;
        }
        checkoutFragment.onGooglePayFailed();
    }
}
