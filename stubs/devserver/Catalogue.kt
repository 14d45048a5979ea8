// Part of the stand-in for the app's back end (see DevServer): the stores' items it offers, each
// user's favourites, and the discover buckets computed from them around the asked location and
// within the asked radius; one item, one store, where the stores are, item lists and the
// manufacturers' items.
package devserver

import com.app.tgtg.model.remote.StoreLocationListResult
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.discover.request.DiscoverAllBucketsRequest
import com.app.tgtg.model.remote.discover.request.DiscoverSingleBucketRequest
import com.app.tgtg.model.remote.discover.request.SupportedBucket
import com.app.tgtg.model.remote.discover.response.DiscoverAllBucketsResponse
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.discover.response.DiscoverSingleBucketResponse
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.manufacturer.request.ManufacturerItemsRequest
import com.app.tgtg.model.remote.manufacturer.response.ManufacturerItemsResponse
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.Order
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class Catalogue {

    private val items = ConcurrentHashMap<String, Item>()
    /** The food category and the diets of an item, by item id. */
    private val kinds = ConcurrentHashMap<String, Pair<String, List<String>>>()
    private val favorites = ConcurrentHashMap<String, MutableSet<String>>()
    private val actionBuckets = java.util.concurrent.CopyOnWriteArrayList<DiscoverBucket>()

    /** Offers [item]; its store's location places it. */
    fun addItem(item: Item) {
        items[item.information.itemId] = item
    }

    /** Offers [item] of the food [category] (a FoodCategory name) that suits the [diets] (DietCategory names). */
    fun addItem(item: Item, category: String, diets: List<String> = emptyList()) {
        addItem(item)
        kinds[item.information.itemId] = category to diets
    }

    /** Puts [bucket] (an action bucket: how it works, careers, ...) at the top of every feed. */
    fun addBucket(bucket: DiscoverBucket) {
        actionBuckets += bucket
    }

    /** Marks [itemId] as a favourite of [userId] (or not); false when there is no such item. */
    fun setFavorite(userId: String, itemId: String, favorite: Boolean): Boolean {
        if (!items.containsKey(itemId)) return false
        val set = favorites.computeIfAbsent(userId) { ConcurrentHashMap.newKeySet() }
        if (favorite) set.add(itemId) else set.remove(itemId)
        return true
    }

    /** [itemId] as [userId] sees it (with the user's favourite mark), or null when there is none. */
    fun item(userId: String, itemId: String): Item? =
        items[itemId]?.copy(favorite = itemId in favorites[userId].orEmpty())

    /** Where each store that offers an item is, once a store. */
    fun storeLocations(): StoreLocationListResult =
        StoreLocationListResult(items.values.distinctBy { it.store.store_id }.mapNotNull { it.store.storeLocation })

    /** The store [storeId] as its items carry it, or null when no item is offered by it. */
    fun store(storeId: String): StoreInformation? =
        items.values.firstOrNull { it.store.store_id == storeId }?.store

    /**
     * One page (`page` counts from 0) of what [request] lists: [userId]'s favourites when it asks
     * for them only, else the items around its origin (with stock only when it says so, without
     * the sold-out item it names).
     */
    fun listItems(userId: String, request: ListItemRequest): ListItemResponse {
        val all = if (request.favoritesOnly) {
            // Each favourite with its distance from the request's origin, as the lists show it.
            favoriteItems(userId).map { item ->
                val at = item.store.storeLocation?.latLngInfo
                if (request.origin != null && at != null) item.copy(distance = distanceKm(request.origin!!, at)) else item
            }
        } else {
            nearby(userId, request.origin, request.radius)
                .filter { !request.withStockOnly || (it.itemsAvailable ?: 0) > 0 }
                .filter { it.information.itemId != request.soldOutItemId }
                .filter { item ->
                    val phrase = request.searchPhrase ?: return@filter true
                    listOf(item.displayName, item.store.storeNameAndBranch).any { it?.contains(phrase, ignoreCase = true) == true }
                }
                .filter { request.itemCategories.isEmpty() || kinds[it.information.itemId]?.first in request.itemCategories }
                .filter { item -> request.dietCategories.isEmpty() || kinds[item.information.itemId]?.second.orEmpty().any { it in request.dietCategories } }
                .filter { item -> inWindow(item, request.pickupEarliest, request.pickupLatest) }
        }
        val size = request.pageSize ?: all.size.coerceAtLeast(1)
        return ListItemResponse(all.drop((request.page ?: 0) * size).take(size))
    }

    /** One page of the manufacturers' items (those of stores marked as manufacturer). */
    fun manufacturerItems(userId: String, request: ManufacturerItemsRequest): ManufacturerItemsResponse {
        val userFavorites = favorites[userId].orEmpty()
        val all = items.values.filter { it.store.isManufacturer == true }
            .sortedBy { it.information.itemId }
            .map { it.copy(favorite = it.information.itemId in userFavorites) }
        val skip = request.paging?.skip ?: 0
        val count = request.paging?.fetchCount ?: all.size
        return ManufacturerItemsResponse(all.drop(skip).take(count))
    }

    /** The items [userId] marked as favourites. */
    fun favoriteItems(userId: String): List<Item> =
        favorites[userId].orEmpty().mapNotNull { items[it]?.copy(favorite = true) }

    /**
     * Every bucket the request supports, in feed order; [collected], the user's latest collected order, is asked for its
     * rating; [preferences], the user's saved recommendation preferences, pick the recommended items (or ask for them).
     */
    fun allBuckets(userId: String, request: DiscoverAllBucketsRequest, collected: Order? = null, preferences: UserItemPreferences? = null): DiscoverAllBucketsResponse {
        val nearby = nearby(userId, request.origin, request.radius)
        val recommendation = recommendation(nearby, preferences)
        val rating = collected?.let {
            DiscoverBucket(
                displayType = "RATE_ORDER", bucketType = "ACTION", title = "How was your order?",
                ratingQuestion = "Rate your bag from ${it.storeName ?: "the store"}",
                ratingCollectedOn = it.pickupInterval?.intervalStart?.substringBefore('T')?.let { day -> "Collected $day" },
                button = "Rate", ratingOrder = it
            )
        }
        val buckets = (listOfNotNull(rating, recommendation.takeIf { nearby.isNotEmpty() }) + buckets(nearby)).filter { bucket -> request.supportedBuckets.any { it.supports(bucket) } }
        val status = if (nearby.any { (it.itemsAvailable ?: 0) > 0 }) "AVAILABLE" else "NOTHING_AVAILABLE"
        return DiscoverAllBucketsResponse(buckets, status)
    }

    /** The bucket asking for recommendations, or the nearby bags of the saved categories, or none matching. */
    private fun recommendation(nearby: List<Item>, preferences: UserItemPreferences?): DiscoverBucket {
        val recommended = nearby.filter { item ->
            (item.itemsAvailable ?: 0) > 0 &&
                (preferences?.itemCategories.isNullOrEmpty() || kinds[item.information.itemId]?.first in preferences!!.itemCategories)
        }
        return when {
            preferences?.enabled != true -> DiscoverBucket(displayType = "ENABLE_PREFERENCES", bucketType = "ACTION", title = "Recommendations")
            recommended.isEmpty() -> DiscoverBucket(
                displayType = "MANAGE_PREFERENCES", bucketType = "ACTION",
                title = "No recommendations nearby", subtext = "Nothing matches your preferences right now."
            )
            else -> DiscoverBucket(
                displayType = "RECOMMENDATIONS", bucketType = "ITEM", bucketTitle = "Recommended for you",
                fillerType = "Recommendations", items = recommended
            )
        }
    }

    /** The item bucket of the request's filler type, one page of it. */
    fun singleBucket(userId: String, request: DiscoverSingleBucketRequest, preferences: UserItemPreferences? = null): DiscoverSingleBucketResponse {
        val nearby = nearby(userId, request.origin, request.radius)
        val bucket = (listOf(recommendation(nearby, preferences)) + buckets(nearby))
            .firstOrNull { it.fillerType != null && it.fillerType == request.fillerType }
            // Recommendations off or nothing matching them: the recommendations bucket is there, empty.
            ?: if (request.fillerType == "Recommendations") DiscoverBucket(
                displayType = "RECOMMENDATIONS", bucketType = "ITEM", bucketTitle = "Recommended for you",
                fillerType = "Recommendations", items = emptyList()
            ) else return DiscoverSingleBucketResponse(null)
        val skip = request.paging?.skip ?: 0
        val count = request.paging?.fetchCount ?: Int.MAX_VALUE
        return DiscoverSingleBucketResponse(bucket.copy(items = bucket.items.orEmpty().drop(skip).take(count)))
    }

    private fun SupportedBucket.supports(bucket: DiscoverBucket): Boolean =
        bucketType == bucket.bucketType && (displayTypes.isEmpty() || bucket.displayType in displayTypes)

    /** The items whose store lies within [radius] km of [origin] (10 km without one), nearest first. */
    private fun nearby(userId: String, origin: LatLngInfo?, radius: Double?): List<Item> {
        val from = origin ?: return emptyList()
        val km = radius?.takeIf { it > 0.0 } ?: DEFAULT_RADIUS_KM
        val userFavorites = favorites[userId].orEmpty()
        return items.values.mapNotNull { item ->
            val at = item.store.storeLocation?.latLngInfo ?: return@mapNotNull null
            val distance = distanceKm(from, at)
            if (distance > km) null
            else item.copy(distance = distance, favorite = item.information.itemId in userFavorites)
        }.sortedBy { it.distance }
    }

    private fun buckets(nearby: List<Item>): List<DiscoverBucket> {
        val result = actionBuckets.toMutableList()
        if (nearby.isEmpty()) {
            result += DiscoverBucket(
                displayType = "NOTHING_NEARBY", bucketType = "HEADER",
                title = "Nothing within your distance", subtext = "Try a larger distance or another location."
            )
        }
        if (nearby.isNotEmpty() && nearby.none { (it.itemsAvailable ?: 0) > 0 }) {
            result += DiscoverBucket(
                displayType = "SOLD_OUT", bucketType = "HEADER",
                title = "Everything nearby is sold out", subtext = "Check back later."
            )
        }
        val favoriteItems = nearby.filter { it.favorite }
        if (favoriteItems.isNotEmpty()) {
            result += DiscoverBucket(
                displayType = "FAVORITES", bucketType = "ITEM", bucketTitle = "Your favourites",
                fillerType = "Favorites", items = favoriteItems
            )
        }
        val available = nearby.filter { (it.itemsAvailable ?: 0) > 0 }
        if (available.isNotEmpty()) {
            result += DiscoverBucket(
                displayType = "NEARBY", bucketType = "ITEM", bucketTitle = "Nearby",
                fillerType = "NearBy", items = available
            )
        }
        return result
    }

    /** Whether the item's collection overlaps the window from [earliest] to [latest], in the time of day the app shows (the device's, beside which the replacement runs). */
    private fun inWindow(item: Item, earliest: String?, latest: String?): Boolean {
        if (earliest == null || latest == null) return true
        val start = item.pickupInterval.intervalStart ?: return false
        val end = item.pickupInterval.intervalEnd ?: return false
        fun minutes(instant: String) = java.time.Instant.parse(instant).atZone(java.time.ZoneId.systemDefault()).let { it.hour * 60 + it.minute }
        fun minutesOf(time: String) = time.substringBefore(':').toInt() * 60 + time.substringAfter(':').toInt()
        return minutes(start) < minutesOf(latest) && minutes(end) > minutesOf(earliest)
    }

    private fun distanceKm(a: LatLngInfo, b: LatLngInfo): Double {
        val dLat = Math.toRadians(b.latitude - a.latitude)
        val dLng = Math.toRadians(b.longitude - a.longitude)
        val h = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(a.latitude)) * cos(Math.toRadians(b.latitude)) * sin(dLng / 2).pow(2)
        return 2 * EARTH_RADIUS_KM * asin(sqrt(h))
    }

    private companion object {
        const val DEFAULT_RADIUS_KM = 10.0
        const val EARTH_RADIUS_KM = 6371.0
    }
}
