/*
 * Animation-end callback that swaps two checkout views. It hides the current view, shows the next
 * one at zero alpha, expands the bottom sheet and fades the next view in over 200 ms. When the
 * fade ends, a PositionConsumer commits the new step to the fragment and its view model.
 */
package app.checkout;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.core.util.Consumer;

import checks.NullChecks;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.Unit;

import util.AnimationEndListener2;

public final class ViewSwapConsumer implements Consumer<Object> {

    public final EmbeddedCheckoutFragment host;

    public final View nextView;

    public final View curView;

    public final int position;

    public ViewSwapConsumer(View curView, View nextView, EmbeddedCheckoutFragment host, int position) {
        this.curView = curView;
        this.nextView = nextView;
        this.host = host;
        this.position = position;
    }

    @Override
    public void accept(Object o) {
        View curView = this.curView;
        View nextView = this.nextView;
        EmbeddedCheckoutFragment host = this.host;
        int position = this.position;
        Animator animator = (Animator)o;
        NullChecks.parameterNotNull("$curView", curView);
        NullChecks.parameterNotNull("$nextView", nextView);
        NullChecks.parameterNotNull("this$0", host);
        // GONE takes the old view out of the layout. The next view becomes VISIBLE at alpha 0, so
        // it doesn't flash before the fade.
        curView.setVisibility(8);
        nextView.setAlpha(0.0F);
        nextView.setVisibility(0);
        // Skipped when the fragment has no bottom sheet behavior.
        BottomSheetBehavior<View> behavior = host.bottomSheetBehavior;
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        ViewPropertyAnimator animate = nextView.animate().alpha(1.0F).setDuration(200L);
        AnimationEndListener2 listener = new AnimationEndListener2(null, null, null, null);
        // The step is committed only after the fade finishes. The listener returns Unit because
        // its callback type requires a value.
        listener.setOnEnd(end -> {
            new PositionConsumer(host, position).accept(end);
            return Unit.INSTANCE;
        });
        animate.setListener(listener).start();
    }

}
