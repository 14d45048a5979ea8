/*
 * Click handler for a bad-rating reason tag that makes the choice single-select. It unchecks every
 * tag, checks the clicked one and enables the confirm button. It then stores the tag's reason as
 * the sheet's content or service reason, depending on kind.
 */
package app.bottomsheet

import android.view.View

class ReasonOptionClickListener(
    private val options:ArrayList<BadOrderRatingTag>,
    private val option:BadOrderRatingTag,
    private val sheet: RatingBottomSheet,
    private val kind:String
) : ((View) -> Unit) {
    override fun invoke(view: View) {
        options.forEach {
            it.setChecked(false)
        }
        option.setChecked(true)
        sheet.binding.confirmButton.isEnabled = true
        // For any other kind, only the checked state and the confirm button change.
        if (kind == "content") {
            sheet.contentReason = option.reason
        } else
            if (kind == "service") {
            sheet.serviceReason = option.reason

        }
    }
}
