/*
 * Handles the result of loading a store. A null result does nothing, and false also shows an error
 * toast. Any non-null result then leaves the screen unless it is already finishing.
 */
package app.manufacturer.details

import android.widget.Toast
import formatting.PriceFormatter
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import kotlin.jvm.internal.Lambda

class StoreLoadCallback(private val activity: ManufacturerItemDetailsActivity) : Lambda<Unit>(1), Function1<Boolean?, Unit> {
	
	override fun invoke(isLoaded: Boolean?) {
		if (isLoaded != null) {
			if (!isLoaded) {
				Toast.makeText(activity, activity.getString(R.string.item_view_error_on_load_store), Toast.LENGTH_SHORT).show()
			}
			if (!activity.isFinishing) {
				// A task root has nothing behind it to return to
				if (activity.isTaskRoot) {
					PriceFormatter.openMainScreen(activity)
				} else {
					activity.finish()
				}
			}
		}
	}
}
