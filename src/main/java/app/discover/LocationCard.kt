/*
 * Binds a location row: each bind refreshes the embedded location view and wires its
 * change-location callback to open the main screen's location picker.
 */
package app.discover

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.activities.main.MainActivity
import dagger.hilt.android.internal.managers.FragmentComponentManager
import databinding.DiscoverLocationCardBinding
import rows.BucketItem
import rows.DiscoverBucketItem

class LocationCard(context: Context) : DiscoverRowView(context) {

    private val binding: DiscoverLocationCardBinding =
            DiscoverLocationCardBinding.inflate(LayoutInflater.from(context), this, true)

    init { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow is DiscoverBucketItem) {
            binding.locationView.refreshLocation()
            val activity = FragmentComponentManager.findActivity(context) as Activity
            // The activity is resolved at bind time, but the MainActivity cast runs only when the
            // callback fires, so a different host fails on tap with ClassCastException.
            binding.locationView.onChangeLocation = { (activity as MainActivity).presenter.openLocationPicker() }
        }
    }
}
