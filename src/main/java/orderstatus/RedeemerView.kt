package orderstatus

import android.view.View
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

/**
 * The reminder line under the collect controls, shown while the collection is more than 75 minutes
 * away: with notifications on, the app will remind the user; with them off, it asks to turn them on.
 */
class RedeemerView(private val activity: OrderActivity) {
    fun setupView(notificationsEnabled: Boolean) {
        val hint = activity.findViewById<TextView>(R.id.redeemerHint)
        hint.setText(if (notificationsEnabled) R.string.order_reminder_on else R.string.order_reminder_off)
        hint.visibility = View.VISIBLE
    }
}
