/*
 * Animation callback that makes the activity's orderBottomSheet visible whatever animation is
 * passed. It looks the sheet up by id on each call.
 */
package app.orderview

import android.view.View
import android.view.animation.Animation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity

class OrderSheetShowLambda(
    private val activity: OrderActivity,
) : Function1<Animation, Unit> {
    override fun invoke(animation: Animation) {
        activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).setVisibility(View.VISIBLE)
    }
}
