/*
 * View callback that ignores the view it receives and calls collectOrder on the held
 * OrderActivity.
 */
package app.orderview

import android.view.View
import com.app.tgtg.activities.orderview.OrderActivity

class OrderSheetRefreshLambda(
    private val activity: OrderActivity,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.collectOrder()
    }
}
