/*
 * Counts down to the start of an order's collection and writes the remaining time to the
 * tap-to-collect button every second. Each tick also sets googlePlayAvailable. Starts beyond
 * tomorrow show a day count, nearer ones show an HH:MM:SS countdown. On finish the label changes
 * to the tap-to-collect text.
 */
package app.orderview

import android.os.CountDownTimer
import android.text.format.DateUtils
import android.widget.Button
import android.widget.TextView
import utils.DateParser
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import java.util.Locale
import java.util.concurrent.TimeUnit

class TapToCollectTimer(
    millisInFuture: Long,
    private val activity: OrderActivity,
) : CountDownTimer(
    millisInFuture, 
    1000L
) {
    override fun onFinish() {
        (activity.findViewById<Button>(R.id.tapToCollectBtn)).setText(activity.getString(R.string.order_bottom_sheet_collection_tap_to_collect))
    }

    override fun onTick(millisUntilFinished: Long) {
        // True while at least 75 minutes remain: 80 minutes gives true, 74 gives false.
        activity.googlePlayAvailable = millisUntilFinished >= TimeUnit.MINUTES.toMillis(75L)
        // The absolute start time is rebuilt from the current clock on each tick.
        val collectionTime = System.currentTimeMillis() + millisUntilFinished
        // Day mode needs a start that is not today and not tomorrow, tested by moving back
        // 86400000 ms, and a positive day count. parseInt throws if DateParser returns text that
        // is not a number.
        if (!DateUtils.isToday(collectionTime) && !DateUtils.isToday(collectionTime - 86400000L) && Integer.parseInt(DateParser.daysUntil(collectionTime)) > 0) {
            val collectButton = activity.findViewById<TextView>(R.id.tapToCollectBtn)
            val daysFormat = activity.getString(R.string.order_bottom_sheet_collection_starts_in_days)
            val days = DateParser.daysUntil(System.currentTimeMillis() + millisUntilFinished)
            // The spread array passes the day string as the only format argument.
            collectButton.setText(String.format(daysFormat, *arrayOf(days)))
        } else {
            val locale = Locale.getDefault()
            // Hours are not wrapped at 24, while minutes and seconds drop the larger units. For
            // example, 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds,
            // shown as 01:02:05.
            val countdown = String.format(
                locale,
                "%02d:%02d:%02d",
                *arrayOf(
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - 
                            TimeUnit.HOURS.toMinutes(
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                            ),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
                            TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                            ),
                )
            )
            val label = activity.getString(R.string.order_bottom_sheet_collection_starts) + " " + countdown
            activity.findViewById<TextView>(R.id.tapToCollectBtn).setText(label)
        }
    }
}
