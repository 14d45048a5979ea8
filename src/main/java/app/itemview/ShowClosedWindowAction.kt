/*
 * Switches the item view to its closed state: it reports the closing, starts loading nearby items,
 * brings the main container in from below, dims the image, and fades out the overlay and the
 * content layout.
 */
package app.itemview

import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.View
import androidx.lifecycle.viewModelScope
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import kotlinx.coroutines.launch
import util.AnimationEndListener2

internal class ShowClosedWindowAction(private val activity: ItemViewActivity) :
    (Animation) -> Unit {
    override fun invoke(it: Animation) {
        activity.onWindowClosed()
        val viewModel = activity.viewModel
        viewModel.viewModelScope.launch { viewModel.fetchNearByBucket() }
        viewModel.loadingLiveData.value = (true)
        val translate = TranslateAnimation(
            0.0f,
            0.0f,
            (activity.binding.mainContainer.height * 1.5).toFloat(),
            0.0f
        )
        translate.duration = 1000L
        // fillAfter keeps the container at its end position once the animation finishes.
        translate.fillAfter = (true)
        activity.binding.mainContainer.startAnimation(translate)
        activity.binding.imageView.animate().alpha(0.4f).setDuration(1000L).start()
        activity.binding.overlay.animate().alpha(0.0f).setDuration(1000L).start()
        val listener = AnimationEndListener2()
        // Once faded, the content layout is set to GONE so it stops taking space in the layout.
        listener.onEnd = { activity.binding.contentLayout.visibility = View.GONE }
        activity.binding.contentLayout.animate().alpha(0.0f).setDuration(500L).setListener(
            listener
        ).start()
        activity.binding.overlay.animate().alpha(0.0f).setDuration(1000L).start()
        activity.binding.btnPositive.setText(activity.getText(R.string.store_item_label_window_closed))
    }
}
