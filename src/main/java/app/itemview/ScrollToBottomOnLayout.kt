/*
 * Runs once after the item view's layout: it reserves space below the scroll view for the main
 * container, then after 500ms slides that container up and, with fomo on, chains the fomo layout's
 * rise and its listener.
 */
package app.itemview

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import utils.setMargins
import com.app.tgtg.activities.itemview.ItemViewActivity
import databinding.ItemViewBinding
import common.AnimationEndListener
import utils.dp

internal class ScrollToBottomOnLayout(
    layoutWithHeight: LinearLayout,
    private val binding: ItemViewBinding,
    private val activity: ItemViewActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    private val anchorView = layoutWithHeight
    override fun onGlobalLayout() {
        // Removing itself first makes this run once; global layout fires on every layout pass,
        // which would otherwise repeat the margin and the animation.
        anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // The margin is the container height, plus 26dp with fomo, the same distance the fomo
        // layout later rises by.
        binding.itemViewScrollView.setMargins(
            bottom = if (!activity.viewModel.fomoEnabled) binding.mainContainer.height else binding.mainContainer.height + 26.dp()
        )
        // The container starts 1.5 times its own height below its place, so a 200px container
        // begins 300px down and ends at 0.
        val translate = TranslateAnimation(
            0.0f,
            0.0f,
            (binding.mainContainer.height * 1.5).toFloat(),
            0.0f
        )
        translate.duration = 500L
        translate.setAnimationListener(
            AnimationEndListener(
                onStart = {
                    if (!activity.viewModel.fomoEnabled) {
                        // The shadow shows now only without fomo; otherwise it appears when the
                        // fomo animation ends.
                        binding.bottomNavShadow.visibility = View.VISIBLE
                    }
                    binding.bottomNavLayout.visibility = View.VISIBLE
                },
                onEnd = {
                    if (activity.viewModel.fomoEnabled) {
                        // The text starts hidden and 26dp left, so the fade-in that
                        // ItemViewAnimatorListener runs at the end brings it back to its own
                        // position.
                        binding.fomoText.setAlpha(0.0f)
                        binding.fomoText.setTranslationX(-26.dp().toFloat())
                        binding.fomoLayout.setVisibility(0)
                        activity.binding.fomoLayout.animate()
                            .translationYBy(-26.dp().toFloat())
                            .setListener(ItemViewAnimatorListener(activity)).setDuration(300L)
                            .start()
                    }
                }
            )
        )
        Handler(Looper.getMainLooper()).postDelayed(
            StartTranslationRunnable(
                binding,
                translate
            ), 500L
        )
    }
}
