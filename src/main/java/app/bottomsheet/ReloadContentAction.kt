/*
 * Shows the rating sheet's "content" reasons list, using the sheet's contentReasons.
 */
package app.bottomsheet

class ReloadContentAction(private val sheet: RatingBottomSheet) : () -> Unit {

    override fun invoke() {
        sheet.showReasonsList("content", sheet.contentReasons)
    }
}
