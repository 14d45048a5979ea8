/*
 * Builds the discover screen's list of rows, either by returning the cached feed or by fetching
 * every bucket type and turning each bucket into a row item. The cache check runs only when
 * forceRefresh is false. It compares the cached user id with the current user, compares the
 * elapsed time with DiscoverCache.cacheDuration, and reads the stored favorites and location
 * preferences. A fetch runs fetchAllBuckets on Dispatchers.IO, and the results are mapped in
 * response order, with action rows gated by feature flags, experiments and stored preferences. The
 * finished feed and the shared lastFetchTime are written back to the cache so later non-forced
 * calls can reuse them.
 */
package app.repositories

import app.gateway.FeatureFlags
import callbacks.DiscoverFilter
import com.app.tgtg.model.remote.discover.request.SupportedBucket
import config.ConsentOptions
import discover.DiscoverCache
import feed.DiscoverBucketType
import feed.DiscoverFeed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import order.dao.UserManager
import preferences.AppPreferences
import rows.BucketItem
import rows.CarouselItem
import rows.DiscoverBucketItem
import rows.DiscoverBucketRow
import rows.DonationItem
import rows.EnablePreferencesItem
import rows.HowItWorksItem
import rows.JobApplicationItem
import rows.ManagePreferencesItem
import rows.NotLiveHereItem
import rows.NothingNearbyItem
import rows.SearchDiscoverItem
import rows.SoldOutHeaderItem
import rows.StoreItem
import utils.ViewUtils

internal suspend fun CoroutineScope.discoverFeed(repository: ItemRepository, forceRefresh: Boolean, filter: DiscoverFilter): DiscoverFeed? {
    if (!forceRefresh) {
        val discoverCache = repository.discoverCache
        val cachedFeed = discoverCache.feed
        val needsFetch: Boolean
        if (cachedFeed != null) {
            val buckets = cachedFeed.buckets
            // A fetch is forced when the cached bucket list is non-null but empty, or when
            // lastFetchTime is still 0. A null bucket list alone does not force one.
            if (!(buckets != null && buckets.size == 0) && DiscoverCache.lastFetchTime != 0L) {
                val userId = UserManager.instance.currentUser().userId
                // On a user change the cached userId is overwritten before fetching, so the next
                // call sees a match and falls back to the time check.
                if (discoverCache.userId != userId) {
                    discoverCache.userId = UserManager.instance.currentUser().userId
                    needsFetch = true
                } else {
                    // The cached feed is reused only within the cache duration.
                    val elapsed = System.currentTimeMillis() - DiscoverCache.lastFetchTime
                    // Both values are in milliseconds. For example, with a cacheDuration of 600000
                    // and a fetch made 700000 ms ago, elapsed exceeds the duration and a fetch is
                    // needed.
                    needsFetch = elapsed > DiscoverCache.cacheDuration
                }
            } else {
                needsFetch = true
            }
        } else {
            needsFetch = true
        }
        if (!needsFetch) {
            val favoritesChanged = AppPreferences.appsettings.getBoolean("hasFavoritesChanged", false)
            // The flag is cleared as it is read, so one favorites change causes exactly one
            // refetch.
            if (favoritesChanged) {
                AppPreferences.setFavoritesChanged(false)
            }
            // A stored latitude or longitude of exactly 0.0 also skips the cache and falls through
            // to a fetch.
            if (!favoritesChanged && AppPreferences.latitude != 0.0 && AppPreferences.longitude != 0.0) {
                return repository.discoverCache.feed
            }
        }
    }
    // Every DiscoverBucketType is requested, in the enum's declaration order.
    val supportedBuckets = arrayListOf<SupportedBucket>()
    for (bucketType in DiscoverBucketType.values()) {
        supportedBuckets.add(bucketType.supportedBucket)
    }
    // Only the network call moves to the IO dispatcher; the mapping below runs in the caller's
    // context.
    val response = withContext(Dispatchers.IO) {
            fetchAllBuckets(
                repository,
                supportedBuckets,
                filter
            )
    }
    val availabilityStatus = response.itemAvailabilityStatus
    val items = response.discoverBuckets
    val result = DiscoverFeed(availabilityStatus, arrayListOf())
    // The DiscoverBucketItem is always the first row. The search row is second, and only when the
    // variant matches "Show_Search".
    result.add(DiscoverBucketItem())
    val searchVariant = ConsentOptions.getVariant(2)
    if (searchVariant != null && ViewUtils.matches(searchVariant, "Show_Search")) {
        result.add(SearchDiscoverItem())
    }
    // Bucket types are compared with enum names as strings. Display types that match no branch
    // produce no row.
    for (bucket in items) {
        val bucketType = bucket.bucketType
        if (bucketType == DiscoverBucketType.ACTION.name) {
            val displayType = bucket.displayType
            when (displayType) {
                "HOW_IT_WORKS" -> {
                    val flag = FeatureFlags.isHowItWorksEnabled()
                    if (flag) {
                        result.add(
                            CarouselItem(
                                arrayListOf<BucketItem>(
                                        HowItWorksItem(
                                            bucket
                                        )
                                    )
                                )
                        )
                    }
                }
                "JOB_APPLICATION" -> {
                    val enabled = repository.experiments.isJobApplicationEnabled()
                    if (enabled) {
                        result.add(
                            CarouselItem(
                                arrayListOf<BucketItem>(
                                        JobApplicationItem(
                                            bucket
                                        )
                                    )
                                )
                        )
                    }
                }
                "RATE_ORDER" -> {
                    val dismissedOrderId = AppPreferences.appsettings.getString("_orderratingdismissed", null)
                    if (dismissedOrderId != null) {
                        val ratingOrder = bucket.ratingOrder
                        val orderId = ratingOrder!!.orderId
                        // `contains` is a substring test, so the row is hidden whenever the order
                        // id appears anywhere in the stored string. With no stored value, the row
                        // is always shown.
                        val alreadyDismissed = dismissedOrderId.contains(orderId)
                        if (!alreadyDismissed) {
                            result.add(DiscoverBucketRow(bucket))
                        }
                    } else {
                        result.add(DiscoverBucketRow(bucket))
                    }
                }
                "MANAGE_PREFERENCES" -> result.add(ManagePreferencesItem(bucket))
                "ENABLE_PREFERENCES" -> result.add(EnablePreferencesItem(bucket))
                "CAROUSEL" -> {
                    // Only HOW_IT_WORKS and JOB_APPLICATION actions that pass their gates are
                    // collected; other action types are ignored. A carousel left empty adds no
                    // row.
                    val carouselList = arrayListOf<BucketItem>()
                    val actions = bucket.actions
                    if (actions != null) {
                        for (action in actions) {
                            when (action.displayType) {
                                "HOW_IT_WORKS" -> {
                                    val flag = FeatureFlags.isHowItWorksEnabled()
                                    if (flag) {
                                        carouselList.add(HowItWorksItem(action))
                                    }
                                }
                                "JOB_APPLICATION" -> {
                                    val enabled = repository.experiments.isJobApplicationEnabled()
                                    if (enabled) {
                                        carouselList.add(JobApplicationItem(action))
                                    }
                                }
                            }
                        }
                    }
                    if (!carouselList.isEmpty()) {
                        result.add(CarouselItem(carouselList))
                    }
                }
                "DONATION" -> {
                    // A DONATION bucket without donation data is dropped.
                    val donation = bucket.donation
                    if (donation != null) {
                        result.add(DonationItem(bucket))
                    }
                }
            }
        }
        if (bucketType == DiscoverBucketType.HEADER.name) {
            val displayType = bucket.displayType
            when (displayType) {
                "SOLD_OUT" -> result.add(SoldOutHeaderItem(bucket, true))
                "NOTHING_NEARBY" -> result.add(NothingNearbyItem(bucket))
                "ALMOST_SOLD_OUT" -> result.add(SoldOutHeaderItem(bucket, false))
                "NOT_LIVE_HERE" -> result.add(NotLiveHereItem(bucket))
            }
        }
        if (bucketType == DiscoverBucketType.ITEM.name) {
            val displayType = bucket.displayType
            if (displayType == "RECOMMENDATIONS") {
                val userIdentifier = UserManager.instance.currentUser().userId
                // The flag is keyed by the user id plus a suffix, so each user gets their own
                // flag. The bucket itself is added as the row in both branches.
                AppPreferences.usersettings.edit().putBoolean(userIdentifier + "recommendationPreferencesSaved", true).apply()
                result.add(bucket)
            } else {
                result.add(bucket)
            }
        } else {
            // Only a bucket that is not ITEM reaches this check, which turns STORE buckets into
            // StoreItem rows.
            if (bucketType == DiscoverBucketType.STORE.name) {
                result.add(StoreItem(bucket))
            }
        }
    }
    val cache = repository.discoverCache
    // The timestamp is set only after the feed is fully built, so an exception during mapping
    // leaves the previous cache untouched.
    DiscoverCache.lastFetchTime = System.currentTimeMillis()
    cache.feed = result
    return result
}
