/*
 * Displays a near full-screen notice row in the discover list, with a change-location button and
 * an optional Instagram follow section. setDiscoverRow acts only on a NotLiveHereItem. It copies
 * its bucket's title, subtext, button and social texts into the binding. It then wires
 * ChangeLocationClickListener and FollowOnInstaClickListener through
 * ViewHelpers.setOnSafeClickListener.
 */
package app.discover

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import utils.ViewHelpers
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import dagger.hilt.android.internal.managers.FragmentComponentManager
import order.dao.UserManager
import databinding.DiscoverNotLiveHereViewBinding
import rows.BucketItem
import rows.NotLiveHereItem
import utils.ViewUtils

@SuppressLint("ViewConstructor") class DiscoverNotLiveHereView(context: Context) :
    DiscoverRowView(context, null, 0) {

    private val binding =
        DiscoverNotLiveHereViewBinding.inflate(LayoutInflater.from(context), this, true)

    private lateinit var bucket: DiscoverBucket

    /**
     * The activity found from context must be a MainActivity, otherwise the as cast throws
     * ClassCastException while the view is built.
     */
    init {
        // Fill the screen height above the bottom navigation, minus a fixed margin
        layoutParams = RecyclerView.LayoutParams(
            context.resources.displayMetrics.widthPixels,
            context.resources.displayMetrics.heightPixels - (FragmentComponentManager.findActivity(context) as MainActivity).view
                .bottomNavViewHeight - ViewUtils.dpToPx(200)
        )
    }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow !is NotLiveHereItem) {
            return
        }

        bucket = discoverRow.bucket

        binding.title.text = bucket.title
        binding.subtext.text = bucket.subtext
        binding.btnChangeLocation.text = bucket.button

        binding.instaTitle.text = bucket.socialTitle
        binding.instaDescription.text = bucket.socialDescription
        binding.btnFollowOnInsta.text = bucket.socialButton


        ViewHelpers.setOnSafeClickListener(binding.btnChangeLocation, ChangeLocationClickListener(this))
        // An unset or empty Instagram URL in app settings hides the whole social block, including
        // the line and icon. It uses GONE, so the hidden views take no layout space.
        if (UserManager.appSettings().getInstagramUrl().isNullOrEmpty()) {
            binding.instaLine.visibility = View.GONE
            binding.instaIcon.visibility = View.GONE
            binding.instaTitle.visibility = View.GONE
            binding.instaDescription.visibility = View.GONE
            binding.btnFollowOnInsta.visibility = View.GONE
        }
        ViewHelpers.setOnSafeClickListener(binding.btnFollowOnInsta, FollowOnInstaClickListener(this))

    }
}
