/*
 * Forwards each animation frame to the owner view's mini progress bar.
 */
package app.discover

import android.animation.ValueAnimator

class AlmostSoldOutProgressListener(private val owner: DiscoverAlmostSoldOutView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast to Int holds for animators created with ValueAnimator.ofInt.
        owner.binding.progressMini.progress = animation.animatedValue as Int
    }

}
