package feedback

import android.content.Context
import android.view.HapticFeedbackConstants
import utils.ViewUtils

/** The small touch feedback the app gives when a tap changes something, such as a favourite. */
object FeedbackHelper {
    /** A short haptic tick on the window of [context]'s activity; nothing without an activity. */
    @JvmStatic
    fun showFeedback(context: Context) {
        ViewUtils.findActivity(context)?.window?.decorView
            ?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}
