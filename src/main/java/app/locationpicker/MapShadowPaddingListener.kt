/*
 * Moves the map's bottom edge in step with an Int animator. On each frame the same value becomes
 * the bottom padding of the map and of the location overlay and the bottom margin of the shadow
 * marker, so all three stay aligned.
 */
package app.locationpicker

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout

class MapShadowPaddingListener(
    private val owner: DialogConstants,
    private val animator: ValueAnimator,
    private val shadowParams: ConstraintLayout.LayoutParams,
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Reads the animator held from construction, not the animation argument.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        owner.mapView.setPadding(
            0,
            0,
            0,
            animator.animatedValue as Int,
        )
        shadowParams.setMargins(
            0,
            0,
            0,
            animator.animatedValue as Int,
        )
        // Assigning the params back makes the marker lay out again with the new margin.
        owner.shadowMarker.layoutParams = shadowParams
        owner.locationOverLay.setPadding(
            0,
            0,
            0,
            animator.animatedValue as Int,
        )
    }
}
