package utils

import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * A motion-layout transition listener made of two callbacks: [onStarted] (layout, start state, end
 * state) and [onCompleted] (layout, reached state).
 */
class MotionTransitionListener(
    private val onStarted: (MotionLayout, Int, Int) -> Unit,
    private val onCompleted: (MotionLayout, Int) -> Unit
) : MotionLayout.TransitionListener {
    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
        onStarted(motionLayout, startId, endId)
    }

    override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {}

    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
        onCompleted(motionLayout, currentId)
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) {}
}
