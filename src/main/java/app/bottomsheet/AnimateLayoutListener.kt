/*
 * Waits for one layout pass, then grows the feedback sheet from its screenHeight by the summed
 * measured height of the given views. It animates the height and passes ConfirmClickRunnable,
 * wrapping a ShowRetryAction that reveals the comment area, as the end action.
 */
package app.bottomsheet

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewTreeObserver
import animation.SheetHeightUpdateListener
import databinding.UserFeedbackBottomSheetBinding
import util.AnimationEndListener2

class AnimateLayoutListener(
    val view: View,
    val sheet: FeedbackBottomSheet,
    val items: List<*>,
    val binding: UserFeedbackBottomSheetBinding
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed first so the animation is set up only once, even though global layout events
        // fire repeatedly.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // Entries of items that are not Views are dropped before measuring.
        val contentHeight = items.filterIsInstance<View>().measure()
        val targetHeight = sheet.screenHeight + contentHeight
        val initialHeight = sheet.screenHeight
        val showRetry = ShowRetryAction(binding)
        val animator = ValueAnimator.ofInt(initialHeight, targetHeight)

        animator.addUpdateListener(SheetHeightUpdateListener(3, sheet))

        animator.addListener(AnimationEndListener2(onEnd = ConfirmClickRunnable(sheet, 1, showRetry)))
        animator.start()
    }
}
