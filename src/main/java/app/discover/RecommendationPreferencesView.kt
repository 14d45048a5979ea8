/*
 * Shows the discover row for editing recommendation preferences. Binding an EnablePreferencesItem
 * stores the row and routes the edit button to a ViewClickListener built with code 7 and this
 * view. Other row types are ignored.
 */
package app.discover

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ViewClickListener
import com.app.tgtg.R
import databinding.DiscoverRecommendationPreferencesBinding
import rows.BucketItem
import rows.EnablePreferencesItem

class RecommendationPreferencesView(context: Context) : DiscoverRowView(context) {
    private lateinit var discoverRow: BucketItem
    var binding: DiscoverRecommendationPreferencesBinding

    /**
     * Reading bucket before setDiscoverRow has stored a row throws, because discoverRow is
     * lateinit.
     */
    val bucket: BucketItem
        get() = discoverRow

    init {
        // Inflated with attachToRoot false and then added by hand, so the binding wraps the
        // inflated child rather than this view.
        val inflatedView =
            LayoutInflater.from(context)
                .inflate(R.layout.discover_recommendation_preferences, this, false)

        addView(inflatedView)

        binding = DiscoverRecommendationPreferencesBinding.bind(inflatedView)

        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        const val defaultState = 0
    }

    override fun setDiscoverRow(discoverRow: BucketItem) {
        if (discoverRow !is EnablePreferencesItem) return
        this.discoverRow = discoverRow
        binding.btnEdit.setOnClickListener(ViewClickListener(7, this))
    }

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
    }
}
