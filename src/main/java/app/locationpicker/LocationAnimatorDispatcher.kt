/*
 * Sends each frame of a ValueAnimator to one of four targets, chosen by the kind code fixed at
 * construction. The untyped target is cast to the type that kind expects, so a mismatched pair
 * throws ClassCastException on the first frame. Kinds 0 and 1 need an Int animator; kind 2 and
 * every other value need a Float animator.
 */
package app.locationpicker

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import app.discover2.DiscoverFragment

/**
 * Kind 0 expects a DialogConstants target, 1 a DiscoverFragment, 2 any View, and any other value
 * an ImageView.
 */
class LocationAnimatorDispatcher(
    private val kind: Int,
    private val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val dialog = target as DialogConstants
                // The safe call skips the frame while the dialog has no bottom sheet behavior.
                dialog.bottomSheetBehavior?.F(animator.animatedValue as Int)
            }
            1 -> {
                val fragment = target as DiscoverFragment
                // Only the top padding follows the animation; left and right keep their current
                // values and bottom is set to the fragment's bottomInset on every frame.
                fragment.binding.bucketListRecyclerView.setPadding(
                    fragment.binding.bucketListRecyclerView.paddingLeft,
                    animator.animatedValue as Int,
                    fragment.binding.bucketListRecyclerView.paddingRight,
                    fragment.bottomInset,
                )
                fragment.binding.bucketListRecyclerView.e0(0)
            }
            2 -> {
                val view = target as View
                view.scaleX = animator.animatedValue as Float
                // Both axes get the same value, so 0.5 halves width and height together.
                view.scaleY = animator.animatedValue as Float
            }
            else -> {
                val view = target as ImageView
                view.scaleX = animator.animatedValue as Float
                view.scaleY = animator.animatedValue as Float
            }
        }
    }
}
