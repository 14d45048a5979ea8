package app.itemview

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import utils.ViewHelpers
import databinding.ItemViewBinding

/**
 * Positions the item view scroll view once [layout] has been laid out.
 *
 * @param layout The layout whose layout pass triggers the scroll
 * @param binding The binding of the activity
 */
class ScrollPositionListener(
    private val layout: LinearLayout,
    private val binding: ItemViewBinding
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Header height is only known after layout, so scrolling waits for the first global layout
     * pass and runs once.
     */
    override fun onGlobalLayout() {

        // remove listener immediately
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // position the scroll view using the header height
        ViewHelpers.setMargins(binding.itemViewScrollView, 0, binding.header.height, 7)
    }
}
