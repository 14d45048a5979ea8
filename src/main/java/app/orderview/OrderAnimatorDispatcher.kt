/*
 * Routes each ValueAnimator frame to one of three order-screen targets chosen by kind. The target
 * is held as a KeyEvent.Callback and cast per kind.
 */
package app.orderview

import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.View
import app.bottomsheet.RatingBottomSheet
import com.app.tgtg.activities.orderview.OrderActivity

/**
 * Kind 0 expects an OrderActivity and an Int animator, 1 any View and a Float animator, and any
 * other value a RatingBottomSheet and an Int animator.
 */
class OrderAnimatorDispatcher(
    private val target: KeyEvent.Callback,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> (target as OrderActivity).bottomSheetBehavior.setPeekHeight(animator.animatedValue as Int)
            1 -> {
                val view = target as View
                view.scaleX = animator.animatedValue as Float
                view.scaleY = animator.animatedValue as Float
            }
            else -> {
                val sheet = target as RatingBottomSheet
                val layoutParams = sheet.binding.root.getLayoutParams()
                // Root height and peek height get the same value each frame. requestLayout is
                // needed because changing the params in place does not lay the view out again.
                layoutParams.height = animator.animatedValue as Int
                sheet.binding.root.requestLayout()
                sheet.bottomSheetBehavior.setPeekHeight(animator.animatedValue as Int)
            }
        }
    }
}
