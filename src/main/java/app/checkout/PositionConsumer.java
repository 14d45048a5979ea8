/*
 * Animation-end callback that commits a checkout step. It stores the position as the fragment's
 * current step and then pushes that same step to the view model, so both hold the same value.
 */
package app.checkout;

import android.animation.Animator;

import checks.NullChecks;

import androidx.core.util.Consumer;

public final class PositionConsumer implements Consumer<Object> {

    public final int position;

    public final EmbeddedCheckoutFragment owner;

    public PositionConsumer(EmbeddedCheckoutFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void accept(Object o) {
        EmbeddedCheckoutFragment owner = this.owner;
        int position = this.position;
        Animator animator = (Animator)o;
        NullChecks.parameterNotNull("this$0", owner);
        owner.currentStep = position;
        owner.getViewModel().setStep(owner.currentStep);
    }

}
