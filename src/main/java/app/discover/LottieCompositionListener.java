/*
 * Applies a loaded Composition to a HowDoesItWorkCard's animation view with a repeat count of 0,
 * ending with progress set to 0.0.
 */
package app.discover;

import animation.Composition;
import animation.ResultListener;

import checks.NullChecks;

public final class LottieCompositionListener implements ResultListener {
    public final HowDoesItWorkCard card;

    public LottieCompositionListener(HowDoesItWorkCard howDoesItWorkCard) {
        this.card = howDoesItWorkCard;
    }

    @Override
    public final void onResult(Object obj) {
        HowDoesItWorkCard howDoesItWorkCard = this.card;
        Composition composition = (Composition) obj;
        NullChecks.checkParameter("this$0", howDoesItWorkCard);
        howDoesItWorkCard.binding.animationView.setComposition(composition);
        howDoesItWorkCard.binding.animationView.setRepeatCount(0);
        howDoesItWorkCard.binding.animationView.e();
        // Progress is set after the call above, so the view ends at the start of the animation
        // whatever that call did to it.
        howDoesItWorkCard.binding.animationView.setProgress(0.0f);
    }
}
