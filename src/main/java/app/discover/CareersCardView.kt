/*
 * Shows the careers card in the discover list. setDiscoverRow fills the two texts from the row's
 * bucket and attaches the card and close-button listeners. Those listeners later read the row back
 * from this view. Rows of any other type are ignored and leave the view unbound.
 */
package app.discover

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import utils.ViewHelpers
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import databinding.DiscoverCareersBinding
import rows.BucketItem
import rows.JobApplicationItem

@SuppressLint("ViewConstructor")
class CareersCardView(
        context: Context,
        var onRowClick: (BucketItem) -> Unit
) : DiscoverRowView(context) {
    var binding: DiscoverCareersBinding
    /**
     * Both lateinit fields are set only by setDiscoverRow with a JobApplicationItem; reading them
     * earlier throws.
     */
    // The setter is renamed on the JVM so it does not clash with setDiscoverRow(BucketItem) below.
    @set:JvmName("setBoundRow")
    lateinit var discoverRow: BucketItem
    lateinit var bucket: DiscoverBucket

    init {
        // Inflated with attachToRoot true, so the layout is a child of this view at once and
        // closeBtn can be looked up by id below.
        binding = DiscoverCareersBinding.inflate(LayoutInflater.from(context), this, true)

        layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow !is JobApplicationItem) return

        this.discoverRow = discoverRow
        bucket = discoverRow.bucket
        binding.tvJobContext.text = bucket.jobContext
        binding.tvJobHeadline.text = bucket.jobHeadline
        // CareersDismissListener hands discoverRow to onRowClick, so the row is stored before the
        // listeners are attached.
        ViewHelpers.setOnSafeClickListener(this, CareersClickListener(this))

        val closeBtn = findViewById<ImageView>(R.id.closeBtn)
        ViewHelpers.setOnSafeClickListener(closeBtn, CareersDismissListener(this))
    }
}
