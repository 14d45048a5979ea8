package orderview

import android.view.View
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

/** A tap on the short order id above the redeemer shows the whole id. */
class OrderIdClickAction(private val orderId: String, private val activity: OrderActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.findViewById<TextView>(R.id.bigOrderIdRedeem).text = orderId
    }
}
