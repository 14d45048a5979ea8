package rows

import com.app.tgtg.R
import com.app.tgtg.model.remote.discover.response.DiscoverBucket

/**
 * One row of the discover feed. Its layout resource id is also the row's view type in
 * app.discover.DiscoverAdapter, which maps it back to the row view that renders it. A
 * [DiscoverBucket] of items is itself a row (the horizontal bucket row).
 */
interface BucketItem {
    fun getLayoutFile(): Int
}

/** "Sold out" (highlighted) or "almost sold out" header. */
class SoldOutHeaderItem(val bucket: DiscoverBucket, val highlighted: Boolean) : BucketItem {
    override fun getLayoutFile(): Int = R.layout.discover_almost_sold_out_view
}

class NothingNearbyItem(val bucket: DiscoverBucket) : BucketItem {
    override fun getLayoutFile(): Int = R.layout.discover_nothing_within_distance_view
}

class NotLiveHereItem(val bucket: DiscoverBucket) : BucketItem {
    override fun getLayoutFile(): Int = R.layout.discover_not_live_here_view
}

/** Careers card: a page of a [CarouselItem]. */
class JobApplicationItem(val bucket: DiscoverBucket) : BucketItem {
    override fun getLayoutFile(): Int = R.layout.discover_careers
}

/** "Turn on recommendations" card. */
class EnablePreferencesItem(val bucket: DiscoverBucket) : BucketItem {
    override fun getLayoutFile(): Int = R.layout.discover_recommendation_preferences
}

/** "Manage your preferences" card, shown when there are no recommendations. */
class ManagePreferencesItem(val bucket: DiscoverBucket) : BucketItem {
    override fun getLayoutFile(): Int = R.layout.discover_no_recommendation
}

class SearchDiscoverItem : BucketItem {
    override fun getLayoutFile(): Int = R.layout.discover_search_card
}

/** How-it-works card: a page of a [CarouselItem]. */
class HowItWorksItem(val bucket: DiscoverBucket) : BucketItem {
    var compactMargins: Boolean = false
    var showCloseButton: Boolean = true

    override fun getLayoutFile(): Int = R.layout.discover_how_does_it_work
}

class DonationItem(val bucket: DiscoverBucket) : BucketItem {
    var compactMargins: Boolean = false

    override fun getLayoutFile(): Int = R.layout.discover_donation_view
}

/** Horizontally paged cards ([HowItWorksItem], [JobApplicationItem]). */
class CarouselItem(val items: List<BucketItem>) : BucketItem {
    override fun getLayoutFile(): Int = R.layout.discover_carousel
}

/** The location card, always the first row of the feed. */
class DiscoverBucketItem : BucketItem {
    override fun getLayoutFile(): Int = R.layout.discover_location_card
}

/** "Rate your last order" card. */
class DiscoverBucketRow(val bucket: DiscoverBucket) : BucketItem {
    override fun getLayoutFile(): Int = R.layout.discover_rating
}

/** A bucket of stores (supermarket logos). */
class StoreItem(val bucket: DiscoverBucket) : BucketItem {
    override fun getLayoutFile(): Int = R.layout.discover_supermarket_bucket_view
}
