/*
 * One-shot global layout listener. Once the coordinator layout has been laid out, it computes the
 * rating sheet's target height and animates the sheet from its start height to that target.
 */
package app.bottomsheet

import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import utils.ViewUtils

class ContentHeightLayoutListener(
    private val minHeight:Int,
    private val v: CoordinatorLayout,
    private val sheet: RatingBottomSheet,
    private val views:List<View>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so that layout passes caused by the height animation do not trigger it
        // again.
        v.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // ViewUtils.getTotalHeight's result plus startHeight, raised to minHeight if smaller; for
        // example, 300 + 200 with minHeight 600 gives 600.
        var height = ViewUtils.getTotalHeight(views) + sheet.startHeight
        if (height < minHeight) {
            height = minHeight
        }
        sheet.targetHeight = height
        sheet.animateHeight(
            sheet.startHeight, height, ContentHeightAction(views)
        )
    }
}
