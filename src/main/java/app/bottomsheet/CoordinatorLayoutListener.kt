/*
 * After the first layout, sets the rating sheet's end height to its start height plus the items'
 * total height, raised to minHeight if smaller. It stores this in targetHeight and animates to it,
 * passing a ResizeContentAction for the items.
 */
package app.bottomsheet

import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import utils.ViewUtils

class CoordinatorLayoutListener(
    val minHeight: Int,
    val layout: CoordinatorLayout,
    val host: RatingBottomSheet,
    val items: List<*>
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val contentHeight = ViewUtils.totalHeight(items)
        val initialHeight = host.startHeight
        var endHeight = contentHeight + initialHeight

        // Example: a start of 300 and content of 100 give 400, which is raised to 500 when
        // minHeight is 500.
        if (endHeight < minHeight) {
            endHeight = minHeight
        }

        host.targetHeight = endHeight
        RatingBottomSheet.animateHeight(host, initialHeight, endHeight, ResizeContentAction(items, host))
    }
}
