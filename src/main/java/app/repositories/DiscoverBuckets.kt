/*
 * Builds one request for every discover bucket in supportedBuckets, using the stored user id,
 * coordinates and search radius. It sends that request through the repository's API under a
 * checked access token, and returns the server's answer.
 */
package app.repositories

import auth.TokenRefresher
import callbacks.DiscoverFilter
import com.app.tgtg.model.remote.discover.request.DiscoverAllBucketsRequest
import com.app.tgtg.model.remote.discover.request.SupportedBucket
import com.app.tgtg.model.remote.discover.response.DiscoverAllBucketsResponse
import com.app.tgtg.model.remote.item.LatLngInfo
import order.dao.UserManager
import preferences.AppPreferences

/**
 * Asks the server for every bucket of [supportedBuckets] around the saved location, within the
 * saved search radius.
 */
suspend fun fetchAllBuckets(
    repository: ItemRepository,
    supportedBuckets: ArrayList<SupportedBucket>,
    filter: DiscoverFilter
): DiscoverAllBucketsResponse {
    // The values are read once, before the call, so a retry after a 401 resends the same user id,
    // origin and radius.
    val request = DiscoverAllBucketsRequest(
        userId = UserManager.getUserId(),
        origin = LatLngInfo(AppPreferences.latitude, AppPreferences.longitude),
        radius = AppPreferences.getSearchRadius(),
        supportedBuckets = supportedBuckets
    )
    return TokenRefresher.withToken { repository.api.discoverAllBuckets(request) }
}
