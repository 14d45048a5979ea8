/*
 * Enables the pay button from each card component state's validity and attaches a
 * CheckoutFragment.CardClickListener holding that state and the card component. Nothing is touched
 * while the fragment has no view, so the binding is read only when it can exist.
 */
package app.checkout;

import android.widget.Button;

import utils.ViewHelpers;
import androidx.lifecycle.Observer;

import com.adyen.checkout.card.CardComponent;
import com.adyen.checkout.card.CardComponentState;

import databinding.PaymentBinding;

import runtime.Intrinsics;

public final class CardStateObserver implements Observer {
    public final CheckoutFragment fragment;
    public final CardComponent cardComponent;

    public CardStateObserver(CheckoutFragment checkoutFragment, CardComponent cardComponent) {
        this.fragment = checkoutFragment;
        this.cardComponent = cardComponent;
    }

    @Override
    public final void onChanged(Object cardState) {
        CheckoutFragment checkoutFragment = this.fragment;
        CardComponent cardComponent = this.cardComponent;
        CardComponentState cardComponentState = (CardComponentState) cardState;
        int requestCode = CheckoutFragment.REQUEST_CODE;
        // The null checks in this file pass the name before the value.
        Intrinsics.checkNotNullParameter("this$0", checkoutFragment);
        Intrinsics.checkNotNullParameter("$cardComponent", cardComponent);
        if (checkoutFragment.getView() != null) {
            PaymentBinding binding = checkoutFragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.btnPay.setEnabled(cardComponentState.isValid());
            PaymentBinding binding2 = checkoutFragment.binding;
            Intrinsics.checkNotNull(binding2);
            Button button = binding2.btnPay;
            Intrinsics.checkNotNullExpressionValue("binding.btnPay", button);
            // Replacing the listener on each change keeps the click tied to the most recent state,
            // even one that is invalid and has left the button disabled.
            ViewHelpers.setOnSafeClickListener(button, new CheckoutFragment.CardClickListener(cardComponent, cardComponentState, checkoutFragment));
        }
    }
}
