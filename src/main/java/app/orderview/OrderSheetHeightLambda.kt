/*
 * Animation callback that looks up the activity's orderBottomSheet and reads its height when
 * invoked. The value is neither stored nor returned.
 */
package app.orderview

import android.view.animation.Animation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

class OrderSheetHeightLambda(
    private val activity: OrderActivity,
) : Function1<Animation, Unit> {
    override fun invoke(animation: Animation) {
        activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).getHeight()
    }
}
