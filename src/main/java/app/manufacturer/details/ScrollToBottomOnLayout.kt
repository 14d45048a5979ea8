package app.manufacturer.details

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import utils.ViewHelpers
import databinding.ActivityManufacturerItemDetailsBinding

/**
 * Runs once after the first layout pass: unregisters itself and positions the item scroll view.
 */
class ScrollToBottomOnLayout(
    private val layout: LinearLayout,
    private val binding: ActivityManufacturerItemDetailsBinding,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener is removed first so later layout passes do not run it again. The
        // bottomSection height is read only after layout.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        ViewHelpers.setMargins(binding.itemViewScrollViewMnu, 0, binding.bottomSection.height, 7)
    }
}
