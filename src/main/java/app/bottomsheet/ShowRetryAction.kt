package app.bottomsheet

import android.view.View
import databinding.FeedbackBottomSheetBinding

/**
 * Only reveals the retry layout and hides nothing else.
 */
class ShowRetryAction(private val binding: FeedbackBottomSheetBinding) : () -> Unit {

    override fun invoke() {
        binding.layoutRetryParent.visibility = View.VISIBLE
    }
}
