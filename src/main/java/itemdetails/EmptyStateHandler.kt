package itemdetails

import android.view.animation.AlphaAnimation
import androidx.lifecycle.Observer
import app.manufacturer.details.SlideInAndCloseAction
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import common.AnimationEndListener

/**
 * When the item has nothing left, its info fades out and the screen shows the closed state
 * ([SlideInAndCloseAction]).
 */
class EmptyStateHandler(private val activity: ManufacturerItemDetailsActivity) : Observer<Boolean> {
    override fun onChanged(isEmpty: Boolean) {
        if (!isEmpty) return
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = 500L
        fadeOut.setAnimationListener(AnimationEndListener(onEnd = SlideInAndCloseAction(activity)))
        activity.binding.infoLayout.startAnimation(fadeOut)
    }
}
