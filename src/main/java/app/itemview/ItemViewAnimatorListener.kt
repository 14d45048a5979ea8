/*
 * Times the fomo reveal: when the fomo layout's slide starts, a countdown to the item's purchase
 * end begins; when it ends, the bottom shadow appears and the fomo text fades in while sliding
 * 26dp right.
 */
package app.itemview

import android.animation.Animator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.app.tgtg.activities.itemview.ItemViewActivity
import utils.DateParser
import utils.dp

internal class ItemViewAnimatorListener(private val activity: ItemViewActivity) :
    Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        activity.binding.bottomNavShadow.visibility = View.VISIBLE
        activity.binding.fomoText.animate().alpha(1.0f)
            .translationXBy(26.dp().toFloat())
            .setInterpolator(DecelerateInterpolator()).setDuration(500L).start()
    }

    override fun onAnimationStart(animation: Animator) {
        // The item must already be loaded; a null value throws here.
        val closeTime = activity.viewModel.itemLiveData.value!!.purchaseEnd
        val calculateCloseTime = DateParser.millisUntil(closeTime)
        FomoCountDownTimer(calculateCloseTime, activity).start()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
