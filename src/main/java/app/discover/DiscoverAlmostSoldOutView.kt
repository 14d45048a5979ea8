/*
 * Shows the almost-sold-out header row in the discover list and animates its mini progress bar
 * upward each time a row is bound. setDiscoverRow acts only on a SoldOutHeaderItem. It fills the
 * header and subtext from the item's bucket. It then starts an int animator, and
 * AlmostSoldOutProgressListener writes each animated value back into binding.progressMini.
 */
package app.discover

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import databinding.DiscoverAlmostSoldOutViewBinding
import rows.BucketItem
import rows.SoldOutHeaderItem

@SuppressLint("ViewConstructor") class DiscoverAlmostSoldOutView(context: Context) :
    DiscoverRowView(context, null, 0) {

    /**
     * Internal so AlmostSoldOutProgressListener can reach progressMini from outside this class.
     */
    internal val binding =
        DiscoverAlmostSoldOutViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val START_PROGRESS = 50
    private val TARGET_PROGRESS = 85
    private val TARGET_PROGRESS_BUNDLE = 100

    private lateinit var bucket: DiscoverBucket

    private var highligted = false

    init {
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.progressMini.progress = START_PROGRESS
    }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow !is SoldOutHeaderItem) {
            return
        }

        bucket = discoverRow.bucket
        highligted = discoverRow.highlighted
        binding.header.text = bucket.title
        binding.subtext.text = bucket.subtext

        // Highlighted rows fill from 50 to 100, others from 50 to 85; every bind starts a fresh
        // animator from 50.
        val animator = ValueAnimator.ofInt(
            START_PROGRESS,
            if (highligted) TARGET_PROGRESS_BUNDLE else TARGET_PROGRESS
        )
        animator.addUpdateListener(AlmostSoldOutProgressListener(this))
        animator.startDelay = 300
        animator.duration = 800
        animator.start()
    }
}
