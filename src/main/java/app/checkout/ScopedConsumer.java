/*
 * One Consumer serves three unrelated callers, chosen by type, and casts target and argument to
 * whatever its case needs. Type 0 handles a boolean availability result on the embedded checkout
 * screen. When it is true, the Google Pay button is shown. When it is false, the code looks for a
 * preferred non-card payment method and either styles and shows the preferred buy button for it or
 * falls back to the payment options with a plain pay-button label. Type 1 runs after a more-menu
 * animation ends. It makes both inputs focusable, posts two delayed tasks and removes the end
 * listener. Any other type forwards a selected store and its adapter to the discover fragment's
 * callback.
 */
package app.checkout;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.x1_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.discover.DiscoverFragment;

import com.app.tgtg.R;
import com.app.tgtg.customview.PreferredBuyButton;
import com.app.tgtg.model.remote.item.StoreInformation;
import com.app.tgtg.model.remote.payment.PaymentMethods;
import com.app.tgtg.model.remote.payment.PaymentType;

import adapter.StoreAdapter;

import animation.AnimationEndListener2;

import callback.StoreSelectedCallback;

import databinding.CheckoutBinding;
import databinding.GooglePayButtonBinding;

import function.Consumer;

import menu.MoreMenuBinding;

import resources.DrawableResources;

import runtime.Intrinsics;

import java.util.Iterator;

public final class ScopedConsumer implements Consumer {
    /**
     * 0, 1 or any other value; each value expects its own target and argument types, and a
     * mismatch fails with ClassCastException in accept.
     */
    public final int type;
    /**
     * What the case acts on: an EmbeddedCheckoutFragment, a MoreMenuBinding or a DiscoverFragment.
     */
    public final Object target;
    /**
     * Extra value for the case: the pay-button label without a number, the animation end listener,
     * or the store adapter.
     */
    public final Object argument;

    public ScopedConsumer(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                EmbeddedCheckoutFragment embeddedCheckoutFragment = (EmbeddedCheckoutFragment) this.target;
                String stringNoNumber = (String) this.argument;
                // obj is the availability flag; the check below rejects null.
                Boolean bool = (Boolean) obj;
                int requestCode = EmbeddedCheckoutFragment.REQUEST_UNUSED_CODE;
                Intrinsics.checkNotNullParameter("this$0", embeddedCheckoutFragment);
                Intrinsics.checkNotNullParameter("$stringNoNumber", stringNoNumber);
                Intrinsics.checkNotNullExpressionValue("available", bool);
                // view is reused for two different views: the Google Pay container in the true
                // branch and the pay button in the false branch. It starts as null either way.
                View view = null;
                // When the flag is true, the Google Pay container takes the place of the regular
                // pay button.
                if (bool.booleanValue()) {
                    embeddedCheckoutFragment.setOtherPaymentVisible(true);
                    embeddedCheckoutFragment.setPaymentOptionsVisible(false);
                    CheckoutBinding checkoutBinding = embeddedCheckoutFragment.binding;
                    View payButton = checkoutBinding != null ? checkoutBinding.payButton : null;
                    if (payButton != null) {
                        // 8 is View.GONE, so the hidden pay button takes no layout space.
                        payButton.setVisibility(8);
                    }
                    CheckoutBinding checkoutBinding2 = embeddedCheckoutFragment.binding;
                    if (checkoutBinding2 != null) {
                        GooglePayButtonBinding googlePayButtonBinding = checkoutBinding2.googlePay;
                        if (googlePayButtonBinding != null) {
                            view = (RelativeLayout) googlePayButtonBinding.container;
                        }
                    }
                    if (view != null) {
                        // 0 is View.VISIBLE.
                        view.setVisibility(0);
                    }
                } else {
                    // When the flag is false, the view model's payment methods are searched in
                    // list order.
                    Iterable paymentMethodList = embeddedCheckoutFragment.getViewModel().getPaymentMethods();
                    PaymentMethods preferredMethod = null;
                    if (paymentMethodList != null) {
                        Iterator it = paymentMethodList.iterator();
                        // First preferred method that is not a credit card
                        while (it.hasNext()) {
                            PaymentMethods paymentMethods = (PaymentMethods) it.next();
                            if (paymentMethods.isPreferred() && paymentMethods.getPaymentType() != PaymentType.CREDITCARD) {
                                // break stops at the first match, so with two preferred non-card
                                // methods only the earlier one in the list is used.
                                preferredMethod = paymentMethods;
                                break;
                            }
                        }
                    }
                    if (preferredMethod != null) {
                        PaymentType paymentType = preferredMethod.getPaymentType();
                        // A match whose payment type is null changes nothing on screen.
                        if (paymentType != null) {
                            // Stored before any view work, so the view model holds the preferred
                            // method even when the binding is null.
                            embeddedCheckoutFragment.getViewModel().preferredPaymentMethod = preferredMethod;
                            CheckoutBinding checkoutBinding3 = embeddedCheckoutFragment.binding;
                            if (checkoutBinding3 != null) {
                                final PreferredBuyButton preferredBuyButton = checkoutBinding3.preferredBuyButton;
                                if (preferredBuyButton != null) {
                                    // The same sheet listener is attached whatever the payment
                                    // type.
                                    EmbeddedCheckoutFragment.SheetClickListener sheetClickListener = new EmbeddedCheckoutFragment.SheetClickListener(embeddedCheckoutFragment);
                                    // Each case sets the background, icon and helper text for one
                                    // payment type.
                                    switch (paymentType) {
                                        case VIPPS:
                                            ((ConstraintLayout) preferredBuyButton.binding.buttonLayout).setBackground(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.pref_vipps_states));
                                            ((ImageView) preferredBuyButton.binding.icon).setImageDrawable(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.vipps_btn_icon));
                                            ((TextView) preferredBuyButton.binding.helperText).setText(preferredBuyButton.getContext().getText(R.string.checkout_preferred_helper_text_short));
                                            break;
                                        case MBWAY:
                                            ((ConstraintLayout) preferredBuyButton.binding.buttonLayout).setBackground(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.pref_black_states));
                                            ((ImageView) preferredBuyButton.binding.icon).setImageDrawable(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.mbway_btn_icon));
                                            ((TextView) preferredBuyButton.binding.helperText).setText(preferredBuyButton.getContext().getText(R.string.checkout_preferred_helper_text_long));
                                            break;
                                        // This case shows its own label instead and sets the
                                        // helper text to 4, View.INVISIBLE, which hides it but
                                        // keeps its space.
                                        case IDEAL:
                                            ((ConstraintLayout) preferredBuyButton.binding.buttonLayout).setBackground(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.pref_ideal_states));
                                            ((ImageView) preferredBuyButton.binding.icon).setImageDrawable(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.ideal_btn_icon));
                                            ((TextView) preferredBuyButton.binding.idealLabel).setVisibility(0);
                                            ((TextView) preferredBuyButton.binding.helperText).setVisibility(4);
                                            break;
                                        case VENMO:
                                            ((ConstraintLayout) preferredBuyButton.binding.buttonLayout).setBackground(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.pref_venmo_states));
                                            ((ImageView) preferredBuyButton.binding.icon).setImageDrawable(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.venmo_btn_icon));
                                            ((TextView) preferredBuyButton.binding.helperText).setText(preferredBuyButton.getContext().getText(R.string.checkout_preferred_helper_text_long));
                                            break;
                                        case BLIK:
                                            ((ConstraintLayout) preferredBuyButton.binding.buttonLayout).setBackground(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.pref_black_states));
                                            ((ImageView) preferredBuyButton.binding.icon).setImageDrawable(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.blik_btn_icon));
                                            ((TextView) preferredBuyButton.binding.helperText).setText(preferredBuyButton.getContext().getText(R.string.checkout_preferred_helper_text_short));
                                            break;
                                        case PAYPAL:
                                            ((ConstraintLayout) preferredBuyButton.binding.buttonLayout).setBackground(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.pref_paypal_states));
                                            ((ImageView) preferredBuyButton.binding.icon).setImageDrawable(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.paypal_btn_icon));
                                            ((TextView) preferredBuyButton.binding.helperText).setText(preferredBuyButton.getContext().getText(R.string.checkout_preferred_helper_text_short));
                                            break;
                                        case BCMCCARD:
                                            ((ConstraintLayout) preferredBuyButton.binding.buttonLayout).setBackground(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.pref_bankcontact_card_states));
                                            ((ImageView) preferredBuyButton.binding.icon).setImageDrawable(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.bancontact_card_btn_icon));
                                            ((TextView) preferredBuyButton.binding.helperText).setText(preferredBuyButton.getContext().getText(R.string.checkout_preferred_helper_text_long));
                                            break;
                                        case TWINT:
                                            ((ConstraintLayout) preferredBuyButton.binding.buttonLayout).setBackground(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.pref_black_states));
                                            ((ImageView) preferredBuyButton.binding.icon).setImageDrawable(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.twint_btn_icon));
                                            ((TextView) preferredBuyButton.binding.helperText).setText(preferredBuyButton.getContext().getText(R.string.checkout_preferred_helper_text_long));
                                            break;
                                        case BCMCMOBILE:
                                            ((ConstraintLayout) preferredBuyButton.binding.buttonLayout).setBackground(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.pref_bankcontact_states));
                                            ((ImageView) preferredBuyButton.binding.icon).setImageDrawable(DrawableResources.getDrawable(preferredBuyButton.getContext(), R.drawable.bank_contact_btn_icon));
                                            ((TextView) preferredBuyButton.binding.helperText).setText(preferredBuyButton.getContext().getText(R.string.checkout_preferred_helper_text_short));
                                            break;
                                        // Types without a case keep the button's existing styling
                                        // but are still shown below.
                                        default:
                                            break;
                                    }
                                    ((ConstraintLayout) preferredBuyButton.binding.buttonLayout).setOnClickListener(sheetClickListener);
                                    // The button and its inner container must both be made
                                    // visible.
                                    preferredBuyButton.setVisibility(0);
                                    ((ConstraintLayout) preferredBuyButton.binding.container).setVisibility(0);
                                }
                            }
                            CheckoutBinding checkoutBinding4 = embeddedCheckoutFragment.binding;
                            if (checkoutBinding4 != null) {
                                // The regular pay button is hidden even when the binding or the
                                // preferred button is null and no styling was done.
                                view = checkoutBinding4.payButton;
                            }
                            if (view != null) {
                                view.setVisibility(8);
                            }
                            // The final visibility matches the true branch: other payment shown,
                            // options hidden.
                            embeddedCheckoutFragment.setOtherPaymentVisible(true);
                            embeddedCheckoutFragment.setPaymentOptionsVisible(false);
                        }
                    } else {
                        // Reached when no preferred non-card method exists, for example when the
                        // only preferred method is a credit card; the options return and the pay
                        // button shows stringNoNumber.
                        embeddedCheckoutFragment.setPaymentOptionsVisible(true);
                        embeddedCheckoutFragment.setOtherPaymentVisible(false);
                        embeddedCheckoutFragment.setPayButtonText(stringNoNumber);
                    }
                }
                return;
            case 1:
                // In type 1, target is the more-menu binding, argument is the listener to detach,
                // and obj is the finished animator.
                MoreMenuBinding moreMenuBinding = (MoreMenuBinding) this.target;
                AnimationEndListener2 animationEndListener2 = (AnimationEndListener2) this.argument;
                Animator animator = (Animator) obj;
                // Both inputs become focusable, including by touch, only once the animation has
                // ended.
                moreMenuBinding.content.primaryInput.setFocusable(true);
                moreMenuBinding.content.primaryInput.setFocusableInTouchMode(true);
                moreMenuBinding.content.secondaryInput.setFocusable(true);
                moreMenuBinding.content.secondaryInput.setFocusableInTouchMode(true);
                // A Handler built with no arguments uses the calling thread's looper, so this case
                // must run on a thread that has one, such as the main thread.
                Handler handler = new Handler();
                // The delays are 500 ms and 200 ms, so the task posted second runs first.
                handler.postDelayed(new androidx.activity.k_2(8, moreMenuBinding), 500L);
                handler.postDelayed(new x1_2(13, moreMenuBinding), 200L);
                // Removing the listener stops it from firing on later runs of the same animator.
                animator.removeListener(animationEndListener2);
                return;
            default:
                // In the default case, target is the DiscoverFragment, argument is the store
                // adapter, and obj is the selected store.
                DiscoverFragment discoverFragment = (DiscoverFragment) this.target;
                StoreAdapter storeAdapter = (StoreAdapter) this.argument;
                StoreInformation storeInformation = (StoreInformation) obj;
                int discoverRequestCode = DiscoverFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter("this$0", discoverFragment);
                Intrinsics.checkNotNullParameter("$adapter", storeAdapter);
                // A null store or an unset callback is ignored without any message.
                if (storeInformation != null) {
                    StoreSelectedCallback<StoreInformation, StoreAdapter> storeSelectedCallback = discoverFragment.storeSelectedCallback;
                    if (storeSelectedCallback != null) {
                        storeSelectedCallback.accept(storeInformation, storeAdapter);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
