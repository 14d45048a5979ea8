/*
 * Handles a load-failure signal for the item screen by leaving it. Null is ignored, and any other
 * value closes the screen unless it is already finishing.
 */
package app.itemview

import android.widget.Toast
import formatting.PriceFormatter
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity

internal class LoadErrorHandler(private val activity: ItemViewActivity) :
    Function1<Boolean?, Unit> {

    override fun invoke(isError: Boolean?) {
        if (isError != null) {
            val errorHappened = isError
            if (!errorHappened) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.item_view_error_on_load_store),
                    Toast.LENGTH_SHORT
                ).show()
            }
            if (!activity.isFinishing) {
                // As task root there is nothing beneath to return to, so the main screen is opened
                // instead of finishing.
                if (activity.isTaskRoot) {
                    PriceFormatter.openMainScreen(activity)
                } else {
                    activity.finish()
                }
            }
        }
    }
}
