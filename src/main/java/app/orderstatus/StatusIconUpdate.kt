package app.orderstatus

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.app.tgtg.R

/** The end of the status icon's fade-out: the new icon fades in. */
class StatusIconUpdate(private val view: OrderStatusView, private val icon: Drawable?) : (Animator) -> Unit {
    override fun invoke(animator: Animator) {
        val image = view.findViewById<ImageView>(R.id.imStatus)
        image.setImageDrawable(icon)
        image.animate().setListener(null).alpha(1f)
    }
}
