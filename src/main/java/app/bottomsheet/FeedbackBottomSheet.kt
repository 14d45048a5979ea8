/*
 * Collects a three-level rating plus a review in a bottom-sheet dialog. Init inflates the binding,
 * expands the sheet, wires each section's tap to setRating, and wires the submit button to
 * FeedbackSubmitClickListener with the feedback context and experiment. setRating stores the
 * choice and refreshes all three sections. On the first selection it also hides the review area
 * and registers AnimateLayoutListener with the root, this sheet, the header and review views, and
 * the binding. screenHeight keeps the root height captured just before that layout change.
 */
package app.bottomsheet

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.app.tgtg.R
import com.app.tgtg.model.remote.feedback.FeedbackContext
import com.app.tgtg.model.remote.feedback.FeedbackRating
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.UserFeedbackBottomSheetBinding

class FeedbackBottomSheet(context: Context, feedbackContext: FeedbackContext, experiment: String) :
    BottomSheetDialog(context, R.style.FeedbackBottomSheetDialogTheme) {
    val binding: UserFeedbackBottomSheetBinding

    var selectedRating: FeedbackRating

    var screenHeight = 0

    var sheetBehavior: BottomSheetBehavior<View>

    init {
        binding = UserFeedbackBottomSheetBinding.inflate(layoutInflater, null, false)
        // Stays NONE until a section is tapped.
        selectedRating = FeedbackRating.NONE

        setContentView(binding.root)

        sheetBehavior = BottomSheetBehavior.from(binding.userFeedbackBottomSheet)
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Sets a callback that does nothing, so sheet state changes and slides trigger no action
        // here.
        sheetBehavior.setBottomSheetCallback(NoOpBottomSheetCallback())

        binding.apply {
            firstSection.binding.root.setOnClickListener { setRating(FeedbackRating.BAD) }
            secondSection.binding.root.setOnClickListener { setRating(FeedbackRating.NEUTRAL) }
            thirdSection.binding.root.setOnClickListener { setRating(FeedbackRating.GOOD) }
            binding.submitButton.setOnClickListener(
                FeedbackSubmitClickListener(
                    this@FeedbackBottomSheet,
                    feedbackContext,
                    experiment,
                    binding
                )
            )
        }

        (binding.root.parent as View).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
    }

    fun setRating(ratingCode: FeedbackRating) {
        this.selectedRating = ratingCode

        binding.apply {
            firstSection.setupViews(ratingCode)
            secondSection.setupViews(ratingCode)
            thirdSection.setupViews(ratingCode)

            // Only show animation the first time the user selects an option
            if (reviewContainer.isVisible) return

            // These two views are handed to the layout listener as the ones to animate.
            val animationViews: List<View> = listOf(headerContainer, reviewContainer)
            // Read while the review container is still not visible, so this is the sheet height
            // without the review area.
            screenHeight = root.height

            // INVISIBLE, unlike GONE, takes up layout space. The next layout pass therefore
            // measures the sheet with the review area included, while that area is not yet drawn.
            reviewContainer.visibility = View.INVISIBLE
            // Fires on the next global layout, after the size change above has been measured.
            root.viewTreeObserver.addOnGlobalLayoutListener(
                AnimateLayoutListener(root, this@FeedbackBottomSheet, animationViews, this@apply)
            )
        }
    }

    private class NoOpBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    companion object {
        const val defaultRatingCode: Int = 0
    }
}
