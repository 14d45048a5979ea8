package app.browse

import android.animation.ValueAnimator

/**
 * Animated values must be Int, and the host's binding must be non-null while the animation runs.
 */
class PaddingAnimatorListener(private val host: BrowseFragment, private val paddingTop: Int) :
    ValueAnimator.AnimatorUpdateListener {
    // Keeps the given top padding and applies the animated value as bottom padding.
    override fun onAnimationUpdate(animator: ValueAnimator) {
        host.binding!!.root.setPadding(
            host.binding!!.root.paddingLeft,
            paddingTop,
            host.binding!!.root.paddingRight,
            animator.animatedValue as Int
        )
    }

}
