package callbacks

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.orderstatus.OrderStatusView
import com.app.tgtg.R

/**
 * The end of a status-icon fade on the order status view: [drawable] is set and fades in. ([step]
 * is the step of the status change it ends.)
 */
class DrawableSetter(private val step: Int, private val view: OrderStatusView, private val drawable: Drawable?) : (Animator) -> Unit {
    override fun invoke(animator: Animator) {
        view.findViewById<ImageView>(R.id.imStatus).setImageDrawable(drawable)
        view.findViewById<ImageView>(R.id.imStatus).animate().setListener(null).setStartDelay(0).alpha(1f)
    }
}
