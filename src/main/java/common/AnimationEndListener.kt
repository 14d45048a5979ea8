package common

import android.view.animation.Animation

/** A view-animation listener made of optional callbacks for its start and its end. */
class AnimationEndListener(
    private val onStart: ((Animation) -> Unit)? = null,
    private val onEnd: ((Animation) -> Unit)? = null,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        onStart?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animation) {
        onEnd?.invoke(animation)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
