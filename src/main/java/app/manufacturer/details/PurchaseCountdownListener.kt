/*
 * Listens to the fomo layout's upward slide started by FomoSlideInAction. At the start it launches
 * a FomoTimer with the time left to buy. At the end it shows the shadow, and the fomo content
 * fades and slides in over 500 ms.
 */
package app.manufacturer.details

import android.animation.Animator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import utils.dpToPx as dp
import utils.DateParser

class PurchaseCountdownListener(
    private val activity: ManufacturerItemDetailsActivity
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) { }

    override fun onAnimationEnd(animation: Animator) {
        activity.binding.bottomNavShadowMnu.isVisible = true

        activity.binding.fomoContent.animate()
            .alpha(1f)
            .translationXBy(26.dp().toFloat())
            .setInterpolator(DecelerateInterpolator())
            .setDuration(500L)
            .start()
    }

    override fun onAnimationRepeat(animation: Animator) { }

    override fun onAnimationStart(animation: Animator) {
        // The remaining milliseconds are purchaseEnd minus now; the item and its purchaseEnd must
        // both be non-null here, or the !! operators throw.
        val purchaseEnd = DateParser.parseToMillis(activity.itemViewModel.item.value!!.purchaseEnd!!) - DateParser.now()
        FomoTimer(purchaseEnd, activity).start()
    }
}
