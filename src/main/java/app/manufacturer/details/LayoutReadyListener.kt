/*
 * Runs once, after the item screen is first laid out, and sets up the bottom panel's entrance. It
 * builds a 500 ms slide-in for itemLayout and wires BottomNavVisibilityAction to its start and
 * FomoSlideInAction to its end. It also reserves scroll-view margin for the panel, then starts the
 * slide half a second later through StartAnimationRunnable.
 */
package app.manufacturer.details

import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import utils.ViewHelpers
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import databinding.ActivityManufacturerItemDetailsBinding
import common.AnimationEndListener
import utils.dpToPx as dp

class LayoutReadyListener(
    private val layout: LinearLayout,
    private val binding: ActivityManufacturerItemDetailsBinding,
    private val activity: ManufacturerItemDetailsActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so that later layout passes neither rebuild the animation nor post it
        // again.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // The panel starts 1.5 heights below its resting place, so a 200 px itemLayout begins 300
        // px down and slides to 0. The height is only known after layout, which is why this runs
        // here.
        val slideInBottomNavAnim = TranslateAnimation(
            0.0F,
            0.0F,
            (binding.itemLayout.height * 1.5).toFloat(),
            0.0F
        )
        slideInBottomNavAnim.duration = 500L
        slideInBottomNavAnim.setAnimationListener(
            AnimationEndListener(
                onStart = BottomNavVisibilityAction(
                    activity = activity,
                    binding = binding
                ),
                onEnd = FomoSlideInAction(
                    activity = activity,
                    binding = binding
                )
            )
        )

        // The fomo layout sits 26.dp() above itemLayout, so that amount is added to the panel
        // height as extra margin.
        ViewHelpers.setMargins(binding.itemViewScrollViewMnu, 0, if (activity.itemViewModel.isFomoEnabled) {
            // extra space for the fomo layout
            binding.itemLayout.height + 26.dp()
        } else {
            binding.itemLayout.height
        }, 7)

        Handler(Looper.getMainLooper()).postDelayed(
            StartAnimationRunnable(binding, slideInBottomNavAnim),
            500L
        )
    }
}
