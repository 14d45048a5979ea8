/*
 * Plays the closing transition of the item screen when called with an Animation. It refreshes the
 * action button and slides itemLayout in from below over one second. It also dims the overlay,
 * fades the info and header views out, and sets the button text to the closed-window label.
 */
package app.manufacturer.details

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import util.AnimationEndListener2 as AnimatorEndListener

class SlideInAndCloseAction(
    private val activity: ManufacturerItemDetailsActivity
) : (Animation) -> Unit {
    override fun invoke(animation: Animation) {
        activity.updateActionButton()

        // Uses the same 1.5-height start offset as LayoutReadyListener's slide-in, but runs for
        // 1000 ms instead of 500 ms.
        val slideInAnim = TranslateAnimation(
            0.0f,
            0.0f,
            (activity.binding.itemLayout.height * 1.5).toFloat(),
            0.0F
        )
        slideInAnim.duration = 1000L
        // fillAfter keeps the final transform applied after the one-second run.
        slideInAnim.fillAfter = true
        activity.binding.itemLayout.startAnimation(slideInAnim)

        activity.binding.dimOverlay.animate()
            .alpha(0.4F)
            .setDuration(1000L)
            .start()

        activity.binding.infoLayout.animate()
            .alpha(0f)
            .setDuration(1000L)
            .start()

        activity.binding.headerMnu.animate()
            .alpha(0.0f)
            .setDuration(500L)
            .setListener(
                AnimatorEndListener().apply {
                    // Set to INVISIBLE rather than GONE, so the faded header stops drawing but
                    // keeps its layout space.
                    onEnd = {
                        activity.binding.headerMnu.visibility = View.INVISIBLE
                    }
                })
            .start()

        activity.binding.infoLayout.animate()
            .alpha(0f)
            .setDuration(1000L)
            .start()

        // just change the button text
        activity.binding.btnPositiveMnu.setText(activity.getText(R.string.store_item_label_window_closed))
    }
}
