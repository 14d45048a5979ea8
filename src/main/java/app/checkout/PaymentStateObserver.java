/*
 * Handles payment component states according to type. Type 0 takes a valid
 * GooglePayComponentState, serializes its payment method with PaymentMethodDetails.SERIALIZER,
 * pairs it with the name of the selected payment type, passes an "adyenAuthorizationPayload"
 * payload to the fragment's authorize and then shows progress. Any other type enables the pay
 * button from a generic component state's validity and binds a click listener that carries that
 * state. That type does nothing while the fragment has no view.
 */
package app.checkout;

import android.widget.Button;

import utils.ViewHelpers;
import androidx.lifecycle.Observer;

import com.adyen.checkout.components.GenericComponentState;
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails;
import com.adyen.checkout.googlepay.GooglePayComponentState;
import com.app.tgtg.model.remote.order.AuthorizationPayload;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.app.tgtg.model.remote.payment.PaymentType;

import databinding.PaymentBinding;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentStateObserver implements Observer {
    public final int type;
    public final CheckoutFragment fragment;

    public PaymentStateObserver(CheckoutFragment checkoutFragment, int type) {
        this.type = type;
        this.fragment = checkoutFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                CheckoutFragment checkoutFragment = this.fragment;
                GooglePayComponentState googlePayComponentState = (GooglePayComponentState) obj;
                int requestCode = CheckoutFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(checkoutFragment, "this$0");
                // Null or invalid states are ignored, so nothing is authorized until the component
                // reports valid data.
                if (googlePayComponentState != null && googlePayComponentState.isValid()) {
                    PaymentMethodDetails paymentMethod = googlePayComponentState.getData().getPaymentMethod();
                    Intrinsics.checkNotNull(paymentMethod);
                    String strSerialize = PaymentMethodDetails.SERIALIZER.serialize(paymentMethod).toString();
                    Intrinsics.checkNotNullExpressionValue(strSerialize, "SERIALIZER.serialize(it.\u2026              .toString()");
                    // A selected payment method with a payment type is required here; checkNotNull
                    // throws if either is missing.
                    PaymentMethods paymentMethods = checkoutFragment.getViewModel().getSelectedPaymentMethod();
                    Intrinsics.checkNotNull(paymentMethods);
                    PaymentType paymentType = paymentMethods.getPaymentType();
                    Intrinsics.checkNotNull(paymentType);
                    String strName = paymentType.name();
                    // The save flag is false, and only the type name and the serialized method are
                    // filled; the other payload fields are null.
                    checkoutFragment.authorize(new AuthorizationPayload(false, strName, "adyenAuthorizationPayload", strSerialize, null, null, null, null));
                    // showProgress runs only after authorize has been called.
                    checkoutFragment.showProgress();
                }
                break;
            default:
                CheckoutFragment checkoutFragment2 = this.fragment;
                GenericComponentState genericComponentState = (GenericComponentState) obj;
                int requestCode2 = CheckoutFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(checkoutFragment2, "this$0");
                if (checkoutFragment2.getView() != null) {
                    PaymentBinding binding = checkoutFragment2._binding;
                    Intrinsics.checkNotNull(binding);
                    binding.btnPay.setEnabled(genericComponentState.isValid());
                    PaymentBinding binding2 = checkoutFragment2._binding;
                    Intrinsics.checkNotNull(binding2);
                    Button button = binding2.btnPay;
                    Intrinsics.checkNotNullExpressionValue(button, "binding.btnPay");
                    // Each new state replaces the listener, so a click authorizes with the latest
                    // state.
                    ViewHelpers.setOnSafeClickListener(button, new IdealAuthorizationHandler(checkoutFragment2, genericComponentState));
                    break;
                }
                break;
        }
    }
}
