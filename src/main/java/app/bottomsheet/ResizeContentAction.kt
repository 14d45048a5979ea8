/*
 * Shows the rating content views. If the sheet's target height exceeds the screen height, it
 * shrinks the content container so the sheet fits.
 */
package app.bottomsheet

import android.view.View
import utils.ViewUtils

class ResizeContentAction(
    private val views: List<View>,
    private val sheet: RatingBottomSheet
) : (() -> Unit) {
    override fun invoke() {
        ViewUtils.showViews(views)
        val size:Int = ViewUtils.getScreenHeight(sheet.activity.windowManager)
        if (size < sheet.targetHeight) {
            val layoutParams = sheet.binding.contentContainer.layoutParams
            // Shrinks by the overflow; for example, screen 1800, target 2000 and sheet container
            // 1900 give 1900 - 200 = 1700.
            layoutParams.height =
                sheet.binding.sheetContainer.height - (sheet.targetHeight - size)
            sheet.binding.contentContainer.layoutParams = layoutParams
        }
    }
}
