package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.discover.CareersCardView
import app.discover.DiscoverRowView
import app.discover.HowDoesItWorkCard
import rows.BucketItem
import rows.HowItWorksItem
import rows.JobApplicationItem

/**
 * The pages of a discover carousel: how-it-works and careers cards. A card that is closed leaves
 * the carousel, which then hears [onPageChanged].
 */
class CarouselAdapter : RecyclerView.Adapter<CarouselAdapter.PageHolder>() {

    val items: MutableList<BucketItem> = mutableListOf()

    var onPageChanged: (() -> Unit)? = null

    class PageHolder(val page: DiscoverRowView) : RecyclerView.ViewHolder(page)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getLayoutFile()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page: DiscoverRowView = if (viewType == JobApplicationItem(EMPTY).getLayoutFile()) {
            CareersCardView(parent.context) { row -> remove(row) }
        } else {
            HowDoesItWorkCard(parent.context)
        }
        return PageHolder(page)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val row = items[position]
        if (row is HowItWorksItem) {
            // In a carousel the card sits between its neighbours' edges.
            row.compactMargins = true
            (holder.page as HowDoesItWorkCard).setSelfRemovalRunnable(Runnable { remove(row) })
        }
        holder.page.setDiscoverRow(row)
    }

    private fun remove(row: BucketItem) {
        val position = items.indexOf(row)
        if (position < 0) return
        items.removeAt(position)
        notifyItemRemoved(position)
        // The cached feed still holds the closed card: the next feed is fetched and built again.
        discover.DiscoverCache.lastFetchTime = 0L
        onPageChanged?.invoke()
    }

    private companion object {
        val EMPTY = com.app.tgtg.model.remote.discover.response.DiscoverBucket()
    }
}
