package app.discover

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.activities.main.MainActivity
import dagger.hilt.android.internal.managers.f_2
import databinding.DiscoverLocationCardBinding
import items.BucketItem
import items.DiscoverBucketItem

class LocationCard(context: Context) : DiscoverRowView(context) {

    private val binding: DiscoverLocationCardBinding =
            DiscoverLocationCardBinding.inflate(LayoutInflater.from(context), this, true)

    init { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow is DiscoverBucketItem) {
            binding.locationView.reset()
            // The activity is captured at bind time. The lambda's cast throws ClassCastException
            // if it is not a MainActivity.
            val activity = f_2.b(context) as Activity
            binding.locationView.setOnChangeLocation { (activity as MainActivity).presenter.changeLocation() }
        }
    }
}
