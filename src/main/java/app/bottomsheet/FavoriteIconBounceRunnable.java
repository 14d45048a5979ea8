/*
 * Plays a bounce on a favourite icon. The view grows from scale 1.0 to 1.3 with an overshoot over
 * 250 ms, then shrinks back to 1.0 with acceleration over 100 ms, and each frame reaches the view
 * through an OrderAnimatorDispatcher. When the whole set ends, the icon's background becomes the
 * active white heart.
 */
package app.bottomsheet;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.app.tgtg.customview.FavoriteIconView;

import app.orderview.OrderAnimatorDispatcher;

import com.app.tgtg.R;

import kotlin.Unit;

import util.AnimationEndListener2;

public final class FavoriteIconBounceRunnable implements Runnable {
    /**
     * Peak scale of the bounce, set to 1.3 by the constructor; both animators are built from it so
     * the grow phase ends where the shrink phase starts.
     */
    public final float scale;
    public final View view;

    public FavoriteIconBounceRunnable(ImageView imageView) {
        this.view = imageView;
        this.scale = 1.3f;
    }

    @Override
    public final void run() {
        View view = this.view;
        float scale = this.scale;
        int initialState = FavoriteIconView.INITIAL_STATE;
        ValueAnimator scaleUp = ValueAnimator.ofFloat(1.0f, scale);
        scaleUp.setInterpolator(new OvershootInterpolator());
        scaleUp.setDuration(250L);
        // Both phases use the same dispatcher mode, 1, on the same view, so the grow and shrink
        // change the view in the same way.
        scaleUp.addUpdateListener(new OrderAnimatorDispatcher(view, 1));
        ValueAnimator scaleDown = ValueAnimator.ofFloat(scale, 1.0f);
        scaleDown.setInterpolator(new AccelerateInterpolator());
        scaleDown.setDuration(100L);
        scaleDown.addUpdateListener(new OrderAnimatorDispatcher(view, 1));
        AnimatorSet animatorSet = new AnimatorSet();
        // before() chains the two, so the shrink starts only after the grow ends; the full bounce
        // takes about 350 ms.
        animatorSet.play(scaleUp).before(scaleDown);
        // The listener is built with all four callbacks null, and only its end callback is set
        // below.
        AnimationEndListener2 animationEndListener = new AnimationEndListener2(null, null, null, null);
        // After the bounce the icon shows the active heart, as a favourite set without animation does.
        animationEndListener.setOnEnd(animator -> {
            view.setBackgroundResource(R.drawable.ic_heart_white_active);
            return Unit.INSTANCE;
        });
        animatorSet.addListener(animationEndListener);
        animatorSet.start();
    }
}
