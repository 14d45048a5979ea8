/*
 * Unlocks collection on an OrderActivity when the countdown ends. It enables swipe and the
 * tap-to-collect button and binds the button to collectOrder. Unless the need-help button is
 * visible, it then fades the cancel button and its help text and hides them. The timer ticks every
 * second, but ticks do nothing.
 */
package app.orderview

import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import utils.ViewHelpers
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

class CollectCountdownTimer(
    millisInFuture: Long,
    private val activity: OrderActivity,
) : CountDownTimer(
    millisInFuture, 
    1000L
) {
    override fun onFinish() {
        activity.swipeEnabled = true
        (activity.findViewById<Button>(R.id.tapToCollectBtn)).setEnabled(true)
        val collectButton = activity.findViewById<Button>(R.id.tapToCollectBtn)
        ViewHelpers.setOnSafeClickListener(collectButton) { activity.collectOrder() }
        val helper = activity.swiperHelper

        // While need-help is visible, the cancel controls stay as they are.
        if (helper.findViewById<TextView>(R.id.btnNeedHelp).getVisibility() == View.VISIBLE) {
            return
        }

        // Both fades take 300 ms, and each view is hidden only after its fade has ended.
        helper.findViewById<TextView>(R.id.btnCancel)
            .animate()
            .alpha(0.0f)
            .setDuration(300L)
        helper.findViewById<TextView>(R.id.cancelOrderHelpText)
            .animate()
            .alpha(0.0f)
            .setDuration(300L)
        // The help text goes GONE 600 ms after finish and the cancel button 900 ms after.
        Handler().postDelayed({
            helper.findViewById<View>(R.id.cancelOrderHelpText)
                .setVisibility(View.GONE)
        }, 2 * 300L)
        Handler().postDelayed({
            helper.findViewById<View>(R.id.btnCancel)
                .setVisibility(View.GONE)
        }, 3 * 300L)
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
