/*
 * Inflates the discover search card layout into itself and takes full width with wrapping height
 * in the RecyclerView.
 */
package app.discover

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import databinding.DiscoverSearchCardBinding
import rows.BucketItem
import rows.SearchDiscoverItem

class SearchCardView(context: Context) : DiscoverRowView(context) {
    init {
        val inflater = LayoutInflater.from(context)
        DiscoverSearchCardBinding.inflate(inflater, this, true)

        layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Only a SearchDiscoverItem passes this check, and even then nothing is bound; the card shows
     * just its layout.
     */
    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow !is SearchDiscoverItem) return
    }

}
