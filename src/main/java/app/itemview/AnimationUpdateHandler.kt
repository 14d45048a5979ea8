/*
 * Applies each ValueAnimator frame to one view picked by type: the item view overlay's Y offset,
 * the location picker's progress, or a container's height.
 */
package app.itemview

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.locationpicker.LocationPickerOverlay
import views.LayoutHolder

internal class AnimationUpdateHandler(val target: Any, val type: Int, val payload: Any) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Types 0 and 1 read a Float from the payload animator, not the reporting one; other types
        // read an Int from the reporting one and need LayoutParams as payload.
        when (type) {
            0 -> (target as ItemViewActivity).binding.overlay.setTranslationY((payload as ValueAnimator).animatedValue as Float)
            1 -> {
                (target as LocationPickerOverlay).progress = (payload as ValueAnimator).animatedValue as Float
                target.invalidate()
            }
            else -> {
                (payload as ViewGroup.LayoutParams).height = animation.animatedValue as Int
                (target as LayoutHolder).container.layoutParams = payload
            }
        }
    }
}
