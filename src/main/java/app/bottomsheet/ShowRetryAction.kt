package app.bottomsheet

import android.view.View
import databinding.UserFeedbackBottomSheetBinding

/**
 * Only reveals the comment part (reviewContainer) and hides nothing else.
 */
class ShowRetryAction(private val binding: UserFeedbackBottomSheetBinding) : () -> Unit {

    override fun invoke() {
        binding.reviewContainer.visibility = View.VISIBLE
    }
}
