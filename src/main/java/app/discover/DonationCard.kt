/*
 * Binds a DonationItem to a card that shows the bucket's title and button text. Tapping the card
 * opens DonationActivity with the bucket's donation passed as an extra. The card view is looked up
 * through a small per-id cache.
 */
package app.discover

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import utils.ViewHelpers
import androidx.recyclerview.widget.RecyclerView
import utils.ViewUtils.dp
import com.app.tgtg.R
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import dagger.hilt.android.internal.managers.FragmentComponentManager
import databinding.DiscoverDonationViewBinding
import rows.BucketItem
import rows.DonationItem
import base.BaseActivity

class DonationCard(context: Context) : DiscoverRowView(context) {
    private lateinit var bucket: DiscoverBucket
    private var compactMargins: Boolean = false
    var binding: DiscoverDonationViewBinding
    private val viewCache = mutableMapOf<Int, View?>()

    init {
        binding = DiscoverDonationViewBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow is DonationItem) {
            bucket = discoverRow.bucket
            compactMargins = discoverRow.compactMargins
            binding.title.text = bucket.title
            binding.button.text = bucket.button

            // Margins are set only when not compact; compact binds leave the existing params
            // untouched, so margins from an earlier bind stay in place.
            val params = donationCardView.layoutParams as MarginLayoutParams
            if (!compactMargins) params.setMargins(dp(8), 0, dp(8), 0)
            donationCardView.layoutParams = params

            // findActivity unwraps the context to its activity; the cast throws ClassCastException
            // if that activity is not a BaseActivity.
            ViewHelpers.setOnSafeClickListener(this) {
                (FragmentComponentManager.findActivity(context) as BaseActivity) 
                    .also {
                        val intent = Intent(it, DonationActivity::class.java)
                        intent.putExtra("donation", bucket.donation)
                        it.startActivity(intent)
                        it.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                    }
            }
        }
    }

    val donationCardView: ConstraintLayout
        get() = getCachedView(R.id.donationCardView) as ConstraintLayout

    // Looks a view up once and keeps it for later calls.
    fun getCachedView(id: Int): View? {
        // Only non-null lookups are stored, so a missing id is searched again on every call, and
        // the getter's non-null cast then throws.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null)
                viewCache[id] = view
        }
        return view
    }
}
