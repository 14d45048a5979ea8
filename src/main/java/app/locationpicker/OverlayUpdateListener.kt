/*
 * Each frame copies the held Float animator's value into the overlay's progress, sets dirty, then
 * invalidates so the overlay redraws at that progress.
 */
package app.locationpicker

import android.animation.ValueAnimator
import com.app.tgtg.activities.locationpicker.LocationPickerOverlay

class OverlayUpdateListener(
    private val overlay: LocationPickerOverlay,
    private val animator: ValueAnimator,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        overlay.progress = animator.animatedValue as Float
        overlay.dirty = true
        overlay.invalidate()
    }
}
