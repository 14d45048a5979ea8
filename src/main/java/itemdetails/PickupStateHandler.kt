package itemdetails

import android.view.View
import androidx.lifecycle.Observer
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity
import com.app.tgtg.model.remote.item.PickupInterval
import utils.DateParser

/** Shows the item's pickup (delivery) window, or hides the line when the item has none. */
class PickupStateHandler(private val activity: ManufacturerItemDetailsActivity) : Observer<PickupInterval> {
    override fun onChanged(interval: PickupInterval) {
        val text = activity.binding.pickupTextMnu
        if (interval.intervalStart == null || interval.intervalEnd == null) {
            text.visibility = View.GONE
        } else {
            text.text = DateParser.formatPickupTime(activity, interval)
            text.visibility = View.VISIBLE
        }
    }
}
