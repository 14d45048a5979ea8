package app.orderstatus

import android.animation.Animator
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.app.tgtg.R
import com.app.tgtg.model.remote.order.OrderState

/** The end of the status text's fade-out: the new status text (red when unredeemed) fades in, and the fade ends the chain of status listeners. */
class StatusTextUpdate(
    private val view: OrderStatusView,
    private val state: OrderState,
    private val text: String,
) : (Animator) -> Unit {
    override fun invoke(animator: Animator) {
        val status = view.findViewById<TextView>(R.id.tvStatus)
        TextViewCompat.setTextAppearance(status, if (state == OrderState.UNREDEEMED) R.style.body_bold_red else R.style.body_bold_black)
        status.text = text
        status.animate().setListener(null).alpha(1f)
    }
}
