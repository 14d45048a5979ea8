/*
 * Loads a page of ten in-stock items near the user, retrying once after a token refresh on a 401,
 * and clears the loading flag on success or failure.
 */
package app.itemview

import androidx.fragment.app.HttpErrors
import utils.ViewHelpers
import com.app.tgtg.activities.itemview.ItemViewViewModel
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import preferences.AppPreferences
import formatting.PriceFormatter
import auth.TokenRefresher
import utils.ViewUtils

internal suspend fun ItemViewViewModel.fetchNearByBucket() {
    try {
        val builder = ListItemRequest.Builder()
            .setUserId(userManager.currentUser().userId!!)
            .setLocation(locationProvider.getLocation())
            .setPageSize(10)
        // A stored 0.0 is replaced by a default: 10.0 in metric, milesToKm(5.0) in imperial.
        var radius = AppPreferences.getSearchRadius()
        if (radius == 0.0) {
            radius = if (PriceFormatter.isImperial()) ViewHelpers.milesToKm(5.0) else 10.0
        }
        // In imperial the radius is multiplied by the km-to-miles factor, so 10.0 is sent as
        // 6.21371; metric sends it unchanged.
        val request = builder.setRadius(if (PriceFormatter.isImperial()) radius * 0.621371 else radius)
            .setWithStockOnly(true)
        val item = itemLiveData.value
        // The sold-out id is sent only for a loaded, unavailable item whose saved state holds
        // item_id.
        if (item != null && !ViewUtils.isAvailable(item)) {
            val soldOutItemId = savedStateHandle.get<String>("item_id")
            if (soldOutItemId != null) {
                request.setSoldOutItemId(soldOutItemId)
            }
        }
        TokenRefresher.ensureValidToken()
        val response = try {
            experimentUtils.listItems(request.build())
        } catch (e: Exception) {
            // Retry once after a token refresh when the request was rejected with 401
            if (!HttpErrors.hasStatusCode(401, e)) {
                throw e
            }
            if (!TokenRefresher.refreshToken(e)) {
                throw e
            }
            experimentUtils.listItems(request.build())
        }
        loadingLiveData.value = false
        nearbyItemsLiveData.postValue(response.items)
        hasNearbyItems = response.items.isNotEmpty()
    } catch (e: Throwable) {
        loadingLiveData.value = false
    }
}
