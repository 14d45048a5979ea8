package callbacks

import android.animation.Animator
import android.widget.TextView
import app.orderstatus.OrderStatusView
import com.app.tgtg.R

/**
 * The end of a status fade on the order status view: [text] is set and fades in. ([step] is the
 * step of the status change it ends; the text is the same for each.)
 */
class TextSetter(private val view: OrderStatusView, private val step: Int, private val text: String) : (Animator) -> Unit {
    override fun invoke(animator: Animator) {
        view.findViewById<TextView>(R.id.tvStatus).text = text
        view.findViewById<TextView>(R.id.tvStatus).animate().setListener(null).setStartDelay(0).alpha(1f)
    }
}
