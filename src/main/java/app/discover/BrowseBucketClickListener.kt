package app.discover

import android.app.Activity
import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity
import dagger.hilt.android.internal.managers.f_2
import sharing.DataSharingManager

class BrowseBucketClickListener(private val owner: BucketRowView) : Function1<View, Unit> {
    override fun invoke(clickedView: View) {
        val bucket = owner.bucket
        // The bucket goes through DataSharingManager, while only the display type and title travel
        // as intent extras.
        DataSharingManager.setDisplayType(bucket.displayType)
        DataSharingManager.setBucket(bucket)

        val intent = Intent(owner.context, BrowseBucketActivity::class.java).apply {
            putExtra(
                    "DISPLAY_TYPE",
                    bucket.displayType
            )
            putExtra("TITLE", bucket.bucketTitle)
        }
        val activity = f_2.b(owner.context) as Activity
        activity.startActivity(intent)
        // The slide animation applies to the activity transition that was just started.
        activity.overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
        )
    }
}
