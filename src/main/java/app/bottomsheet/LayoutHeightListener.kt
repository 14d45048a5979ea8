package app.bottomsheet

import android.view.View
import android.view.ViewTreeObserver

/**
 * Listens for a one-time global layout pass on [target], stores the height of
 * the sheet container in [FeedbackBottomSheet.screenHeight] and then invokes
 * [onLaidOut].
 */
class LayoutHeightListener(
    private val target: View,
    private val sheet: FeedbackBottomSheet,
    private val onLaidOut: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed first so only the first layout pass stores a height and calls onLaidOut.
        target.viewTreeObserver.removeOnGlobalLayoutListener(this)
        sheet.screenHeight = sheet.binding.sheetContainer.height
        onLaidOut()
    }
}
