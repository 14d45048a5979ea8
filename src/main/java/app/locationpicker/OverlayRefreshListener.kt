/*
 * Feeds a Float animator into a LocationPickerOverlay: each frame sets the value as progress,
 * marks the overlay dirty and invalidates it so it redraws.
 */
package app.locationpicker

import android.animation.ValueAnimator
import com.app.tgtg.activities.locationpicker.LocationPickerOverlay

class OverlayRefreshListener(
    private val overlay: LocationPickerOverlay,
    private val animator: ValueAnimator,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        overlay.progress = animator.animatedValue as Float
        overlay.dirty = true
        overlay.invalidate()
    }
}
