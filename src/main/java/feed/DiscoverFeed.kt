package feed

import com.app.tgtg.model.remote.discover.request.SupportedBucket
import rows.BucketItem

/** The rows of the discover feed in display order, with the server's item availability status. */
class DiscoverFeed(val availabilityStatus: String?, private val rows: ArrayList<BucketItem>) {
    val buckets: List<BucketItem>?
        get() = rows

    fun add(row: BucketItem) {
        rows.add(row)
    }
}

/** The bucket types of the discover API, each with the display types the feed can show. */
enum class DiscoverBucketType(vararg displayTypes: String) {
    ACTION("HOW_IT_WORKS", "JOB_APPLICATION", "RATE_ORDER", "MANAGE_PREFERENCES", "ENABLE_PREFERENCES", "CAROUSEL", "DONATION"),
    HEADER("SOLD_OUT", "NOTHING_NEARBY", "ALMOST_SOLD_OUT", "NOT_LIVE_HERE"),
    // Item and store buckets are shown whatever their display type: none listed means all.
    ITEM,
    STORE;

    val supportedBucket: SupportedBucket = SupportedBucket(name, displayTypes.toList())
}
