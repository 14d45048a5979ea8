/*
 * Shows the nothing-within-distance row of the discover list. setDiscoverRow accepts only a
 * NothingNearbyItem and copies its bucket's title and subtext into the header and subtext views.
 */
package app.discover

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import databinding.DiscoverNothingWithinDistanceViewBinding
import rows.BucketItem
import rows.NothingNearbyItem

@SuppressLint("ViewConstructor") class DiscoverNothingWithinDistanceView(context: Context) :
    DiscoverRowView(context, null, 0) {

    var binding = DiscoverNothingWithinDistanceViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private lateinit var bucket: DiscoverBucket

    init {
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow !is NothingNearbyItem) {
            return
        }
        bucket = discoverRow.bucket
        binding.header.text = bucket.title
        binding.subtext.text = bucket.subtext
        // The action button's label comes from the bucket's spacer field. A null or empty spacer
        // makes the button INVISIBLE, which still keeps its space in the layout. Otherwise the
        // button is shown with that text.
        if (bucket.spacer.isNullOrEmpty()) {
            binding.btnAction.visibility = View.INVISIBLE
        } else {
            binding.btnAction.visibility = View.VISIBLE
            binding.btnAction.text = bucket.spacer
        }
    }
}
