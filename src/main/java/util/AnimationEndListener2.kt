package util

import android.animation.Animator

/**
 * An animator listener made of optional callbacks; the first commit mostly sets [onEnd] (and
 * [onStart]). One class for the app.util, app.utils, util and utils spellings.
 */
class AnimationEndListener2(
    var onStart: ((Animator) -> Unit)? = null,
    var onEnd: ((Animator) -> Unit)? = null,
    var onCancel: ((Animator) -> Unit)? = null,
    var onRepeat: ((Animator) -> Unit)? = null,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        onStart?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd?.invoke(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        onCancel?.invoke(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {
        onRepeat?.invoke(animation)
    }
}
