package animation

import android.animation.ValueAnimator
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity

/**
 * Sets the height of the manufacturer item screen's details to the animated value on every frame of
 * its expand or collapse animation ([valueAnimator]); [kind] is the decompile's case number.
 */
class ExpansionUpdateListener(
    private val activity: ManufacturerItemDetailsActivity,
    private val kind: Int,
    private val valueAnimator: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val details = activity.binding.detailsContainer
        val params = details.layoutParams ?: return
        params.height = (valueAnimator.animatedValue as Float).toInt()
        details.layoutParams = params
    }
}
