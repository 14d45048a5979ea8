package app.discover

import android.app.Activity
import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity
import cache.DiscoverBucketHolder
import dagger.hilt.android.internal.managers.FragmentComponentManager

class BrowseBucketClickListener(private val owner: BucketViewHolder) : Function1<View, Unit> {
    override fun invoke(clickedView: View) {
        val bucket = owner.bucket
        // The bucket goes through DiscoverBucketHolder, while only the display type and title travel
        // as intent extras.
        DiscoverBucketHolder.bucketType = bucket.displayType
        DiscoverBucketHolder.bucket = bucket

        val intent = Intent(owner.context, BrowseBucketActivity::class.java).apply {
            putExtra(
                    "DISPLAY_TYPE",
                    bucket.displayType
            )
            putExtra("TITLE", bucket.bucketTitle)
        }
        val activity = FragmentComponentManager.findActivity(owner.context) as Activity
        // Started for a result: the bucket screen hands back favourite changes and, under 656, the
        // recommendation result it forwards.
        activity.startActivityForResult(intent, 656)
        // The slide animation applies to the activity transition that was just started.
        activity.overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
        )
    }
}
