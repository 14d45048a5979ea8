package app.bottomsheet

import android.view.View
import databinding.UserFeedbackBottomSheetBinding

/**
 * Swaps both the content and comment layouts out for the thank-you view.
 */
class ShowSuccessStateAction(private val binding: UserFeedbackBottomSheetBinding) : () -> Unit {

    override fun invoke() {
        binding.contentLayout.visibility = View.GONE
        binding.reviewContainer.visibility = View.GONE
        binding.successView.visibility = View.VISIBLE
    }
}
