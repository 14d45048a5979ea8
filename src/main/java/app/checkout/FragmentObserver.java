/*
 * Observes two LiveData streams for the embedded checkout fragment, and the type code picks which
 * one. Type 0 handles a (success, position) pair from removing a payment method. On success it
 * animates the content container and removes the matching rows from the payment options adapter.
 * On failure it shows an error toast. Any other type handles a Boolean. While manufacture is
 * needed, it opens that dialog once. Otherwise true selects a payment method and opens the payment
 * screen, and false hides the loader and records that the options were shown.
 */
package app.checkout;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.bottomsheet.LoadingModalPopup;

import checks.NullChecks;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.payment.PaymentMethods;

import app.databinding.EmbeddedViewBinding;

import kotlin.Pair;

import paymentoptions.PaymentOptionsAdapter;

import java.util.ArrayList;

public final class FragmentObserver implements Observer {

    public final int type;

    public final EmbeddedCheckoutFragment owner;

    public FragmentObserver(EmbeddedCheckoutFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object o) {
        switch (type) {
            case 0: {
                EmbeddedCheckoutFragment owner = this.owner;
                Pair pair = (Pair)o;
                NullChecks.parameterNotNull("this$0", owner);
                // The pair's first value is the success flag and its second is the adapter
                // position that was removed.
                if (((Boolean)pair.getFirst()).booleanValue()) {
                    EmbeddedViewBinding binding = owner.getBinding();
                    NullChecks.notNull(binding);
                    // End the transitions still pending or running on the container
                    TransitionManager.endTransitions(binding.flContent);
                    // The delayed transition begins before the adapter changes, so the removal
                    // that follows is animated with the default transition (null).
                    TransitionManager.beginDelayedTransition(binding.flContent, (Transition)null);
                    PaymentOptionsAdapter adapter = owner.paymentMethodsAdapter;
                    if (adapter != null) {
                        int removedPosition = ((Number)pair.getSecond()).intValue();
                        // Positions 1 and up are removed one at a time. Position 0 has to look at
                        // the entry after it, so the list must hold at least two entries. For
                        // example, if [A, H, B] has H of item type 1, a range of two is removed
                        // and [B] remains.
                        if (removedPosition >= 1) {
                            adapter.options.remove(removedPosition);
                            adapter.notifyItemRemoved(removedPosition);
                        } else {
                            int itemType = adapter.options.get(removedPosition + 1).getItemType();
                            // The first entry goes together with the header that follows it
                            if (itemType == 1) {
                                adapter.options.remove(1);
                                adapter.options.remove(0);
                                adapter.notifyItemRangeRemoved(0, 2);
                            } else {
                                adapter.options.remove(removedPosition);
                                adapter.notifyItemRemoved(removedPosition);
                            }
                        }
                    }
                } else {
                    // Toast length 0 is LENGTH_SHORT.
                    Toast.makeText(
                            owner.requireContext(),
                            owner.getString(R.string.payment_methods_toast_unknown_error),
                            0
                    ).show();
                }
                break;
            }

            default: {
                EmbeddedCheckoutFragment owner = this.owner;
                Boolean it = (Boolean)o;
                NullChecks.parameterNotNull("this$0", owner);
                // Manufacture takes priority: while it is needed, the Boolean value is ignored.
                if (owner.getViewModel().needsManufacture()) {
                    FragmentActivity activity = owner.getActivity();
                    // The dialog is shown only when pendingDialog is null. It is assigned here, so
                    // a second emission finds it set and shows nothing more. The dialog is tagged
                    // "Manufacture" in the fragment manager.
                    if (activity != null && owner.pendingDialog == null) {
                        (owner.pendingDialog = new app.bottomsheet.EmbeddedCheckoutFragment(owner))
                                .show(activity.getSupportFragmentManager(), "Manufacture");
                    }
                } else {
                    NullChecks.expressionNotNull("it", it);
                    if (it.booleanValue()) {
                        PaymentMethods preferred = owner.getViewModel().getSelectedPaymentMethod();
                        PaymentMethods method = preferred;
                        // With no method already selected, the first entry of the payment methods
                        // list is used. That list must be non-null and non-empty, or get(0)
                        // throws.
                        if (preferred == null) {
                            ArrayList options = owner.getViewModel().getPaymentMethods();
                            NullChecks.notNull(options);
                            Object first = options.get(0);
                            NullChecks.expressionNotNull("viewModel.getPaymentOptions()!![0]", first);
                            method = (PaymentMethods)first;
                        }

                        // Both branches stamp lastActionTimeMillis with the current wall-clock
                        // time before they act.
                        owner.lastActionTimeMillis = System.currentTimeMillis();
                        // The view model records the choice before the payment fragment opens for
                        // the same method.
                        owner.getViewModel().selectOption(method);
                        owner.showPaymentFragment(method);
                    } else {
                        LoadingModalPopup loading = owner.loadingDialog;
                        if (loading != null) {
                            loading.hide();
                        }

                        owner.lastActionTimeMillis = System.currentTimeMillis();
                        owner.trackPaymentOptionsShown();
                    }
                }
                break;
            }
        }
    }

}
