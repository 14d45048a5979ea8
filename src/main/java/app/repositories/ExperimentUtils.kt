package app.repositories

import app.gateway.FeatureFlags
import app.remote.api.TgtgApi
import auth.TokenRefresher
import com.app.tgtg.model.remote.discover.request.DiscoverSingleBucketRequest
import com.app.tgtg.model.remote.discover.request.SupportedBucket
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.Paging
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import consent.ConsentOptions
import discover.DiscoverCache
import feed.DiscoverBucketType
import order.dao.ErrorSettingsRouter
import order.dao.UserManager
import preferences.AppPreferences

/**
 * The item repository of the discover and item screens, with the discover cache it fills.
 * Callers of the discover feed and the bucket screen name it ItemRepository.
 */
class ExperimentUtils(
    val api: TgtgApi,
    private val userRepository: UserRepository,
    private val errorSettingsRouter: ErrorSettingsRouter,
    private val userManager: UserManager,
    val discoverCache: DiscoverCache,
    private val consentOptions: ConsentOptions
) {
    /** The feature switches the feed reads. */
    val experiments: FeatureFlags
        get() = FeatureFlags

    /** The discover experiment (variant of experiment 2) the user is in, empty when none. */
    fun getExperiment(): String = config.ConsentOptions.getVariant(2).orEmpty()

    /** One bucket of the feed by its filler type, with at most [max] entries. */
    suspend fun getFillerBucket(fillerType: String, max: Int): DiscoverBucket {
        val request = DiscoverSingleBucketRequest(
            userId = UserManager.getUserId(),
            origin = LatLngInfo(AppPreferences.latitude, AppPreferences.longitude),
            radius = AppPreferences.getSearchRadius(),
            bucket = SupportedBucket(DiscoverBucketType.ITEM.name),
            fillerType = fillerType,
            paging = Paging(0, max)
        )
        return TokenRefresher.withToken { api.discoverSingleBucket(request) }.bucket
            ?: DiscoverBucket(bucketType = DiscoverBucketType.ITEM.name, fillerType = fillerType)
    }

    /** One item as the signed-in user sees it (with the user's favourite mark). */
    suspend fun getItem(itemId: String): Item = TokenRefresher.withToken {
        api.getItem(itemId, ItemRequest().setUserId(UserManager.getUserId().orEmpty()))
    }

    /** A list of items; the caller checks the token and retries after a 401. */
    suspend fun listItems(request: ListItemRequest): ListItemResponse = api.listItems(request)

    /** Sends the item's favourite mark to the server; answers the mark now stored. */
    suspend fun updateFavorite(item: Item): Boolean {
        val itemId = item.information.itemId
        TokenRefresher.withToken { api.setFavorite(itemId, SetFavoriteRequest(item.favorite)) }
        // The discover feed reloads its favourites on its next start.
        AppPreferences.setFavoritesChanged(true)
        return item.favorite
    }
}

/** The discover feed's item repository under the name its callers use. */
typealias ItemRepository = ExperimentUtils
