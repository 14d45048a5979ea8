/*
 * Puts the rating sheet into its star-selection state. Each star gets a click handler and the
 * content-rating title is set. The stars and cancel button are shown while the three other buttons
 * are hidden, and then the root fades to full opacity.
 */
package app.bottomsheet

import android.view.View
import utils.ViewHelpers
import com.app.tgtg.R

class StarRatingInitAction(private val sheet: RatingBottomSheet) : () -> Unit {

    override fun invoke() {
        sheet.starViews.forEach { starContainer ->
            ViewHelpers.setOnSafeClickListener(starContainer, ApplyStarRatingClick(sheet))
        }
        sheet.binding.headerTitle.text = sheet.context.getString(R.string.order_rating_bottomsheet_title_content_rating)
        sheet.starViews.forEach { it.visibility = View.VISIBLE }
        sheet.binding.btnPositive.visibility = View.GONE
        sheet.binding.btnReasonsSubmit.visibility = View.GONE
        sheet.binding.btnProductReasonsSubmit.visibility = View.GONE
        sheet.binding.btnCancel.visibility = View.VISIBLE

        // No start() is needed, because ViewPropertyAnimator starts on its own. It fades from the
        // root's current alpha to 1 over 250 ms.
        sheet.binding.root.animate()
            .alpha(1f)
            .setDuration(250)
    }
}
