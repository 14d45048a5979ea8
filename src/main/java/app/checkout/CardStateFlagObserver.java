/*
 * Keeps the pay button in step with card input: each card component state enables the button only
 * when the state is valid and rebinds its click handler to a CardPayClickListener built from that
 * state. The saveCard flag is passed unchanged to that listener. Updates are skipped while the
 * fragment has no view, so _binding is read only when a view exists.
 */
package app.checkout;

import android.widget.Button;

import utils.ViewHelpers;
import androidx.lifecycle.Observer;

import com.adyen.checkout.card.CardComponent;
import com.adyen.checkout.card.CardComponentState;

import databinding.PaymentBinding;

import kotlin.jvm.internal.Intrinsics;

public final class CardStateFlagObserver implements Observer {
    public final CheckoutFragment fragment;
    public final CardComponent cardComponent;
    public final boolean saveCard;

    public CardStateFlagObserver(CheckoutFragment checkoutFragment, CardComponent cardComponent, boolean saveCard) {
        this.fragment = checkoutFragment;
        this.cardComponent = cardComponent;
        this.saveCard = saveCard;
    }

    @Override
    public final void onChanged(Object cardState) {
        CheckoutFragment checkoutFragment = this.fragment;
        CardComponent cardComponent = this.cardComponent;
        boolean saveCard = this.saveCard;
        CardComponentState cardComponentState = (CardComponentState) cardState;
        int requestCode = CheckoutFragment.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(checkoutFragment, "this$0");
        Intrinsics.checkNotNullParameter(cardComponent, "$cardComponent");
        // _binding is assumed to be set whenever getView() is non-null; checkNotNull throws
        // otherwise.
        if (checkoutFragment.getView() != null) {
            PaymentBinding binding = checkoutFragment._binding;
            Intrinsics.checkNotNull(binding);
            binding.btnPay.setEnabled(cardComponentState.isValid());
            PaymentBinding binding2 = checkoutFragment._binding;
            Intrinsics.checkNotNull(binding2);
            Button button = binding2.btnPay;
            Intrinsics.checkNotNullExpressionValue(button, "binding.btnPay");
            // A new listener replaces the old one on every change, so a click always uses the
            // latest card state.
            ViewHelpers.setOnSafeClickListener(button, new CardPayClickListener(cardComponent, cardComponentState, checkoutFragment, saveCard));
        }
    }
}
