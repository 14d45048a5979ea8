package app.bottomsheet

import android.view.View
import databinding.FeedbackBottomSheetBinding

/**
 * Swaps both the content and retry layouts out for payView.
 */
class ShowSuccessStateAction(private val binding: FeedbackBottomSheetBinding) : () -> Unit {

    override fun invoke() {
        binding.contentLayout.visibility = View.GONE
        binding.layoutRetryParent.visibility = View.GONE
        binding.payView.visibility = View.VISIBLE
    }
}
