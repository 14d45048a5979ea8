package app.bottomsheet

import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Helper class to insure that the logic is executed after the layout has been updated
 */
class CenterOnLayoutListener(private val view: CoordinatorLayout, private val sheet: RatingBottomSheet, private val callback: () -> Unit) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregister listener as we only want it to run once
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Read after layout, so the root height is measured. It is stored before callback() so the
        // callback can use it.
        sheet.startHeight = sheet.binding.root.height
        callback()
    }
}
