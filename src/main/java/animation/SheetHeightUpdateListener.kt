package animation

import android.animation.ValueAnimator
import app.bottomsheet.FeedbackBottomSheet

/** Sets the feedback sheet's height to the animated value on every frame of its height animation. */
class SheetHeightUpdateListener(private val kind: Int, private val sheet: FeedbackBottomSheet) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val root = sheet.binding.root
        val params = root.layoutParams ?: return
        params.height = animation.animatedValue as Int
        root.layoutParams = params
    }
}
