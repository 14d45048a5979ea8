package app.discover

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.RecommendationClickListener
import databinding.DiscoverNoRecommendationBinding
import rows.BucketItem
import rows.ManagePreferencesItem

/**
 * The "no recommendations yet" card: in the feed (a [ManagePreferencesItem]) with a close button
 * that removes it, and on the bucket screen of an empty RECOMMENDATIONS bucket. "Edit" opens the
 * recommendation preferences from discover ([RecommendationClickListener]) unless the screen sets its
 * own action with [setOnEditRecommendation].
 */
class NoRecommendationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DiscoverRowView(context, attrs, 0) {

    val binding = DiscoverNoRecommendationBinding.inflate(LayoutInflater.from(context), this, true)

    private var selfRemovalRunnable: Runnable? = null

    init {
        if (attrs == null) {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.btnEditRecommendation.setOnClickListener(RecommendationClickListener())
        binding.closeButton.setOnClickListener { selfRemovalRunnable?.run() }
    }

    fun setOnEditRecommendation(action: () -> Unit) {
        binding.btnEditRecommendation.setOnClickListener { action() }
    }

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
        selfRemovalRunnable = removeSelfFromParent
    }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow !is ManagePreferencesItem) return
        binding.title.text = discoverRow.bucket.title
        binding.description.text = discoverRow.bucket.subtext
    }
}
