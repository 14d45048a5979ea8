package com.app.tgtg.activities.main.fragments.favorites

import com.app.tgtg.model.remote.item.LatLngInfo
import preferences.AppPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.FavoritesResult
import app.remote.api.TgtgApi
import app.repositories.ExperimentUtils
import auth.TokenRefresher
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import extensions.Event
import model.ErrorState
import order.dao.UserManager
import java.io.IOException

/**
 * The favourites tab's state: the user's favourite items loaded page by page from the server, and
 * the paging flags the tab and its scroll listener share.
 */
class FragmentFavoritesViewModel(val experimentUtils: ExperimentUtils, val api: TgtgApi) : ViewModel() {

    val pageSize = 20

    /** The page asked for next (pages count from 0). */
    var currentPage = 0

    /** The last page there can be; a short page ends the list earlier. */
    var maxPage = Int.MAX_VALUE

    var endReached = false

    var isLoading = false

    private val loaded = mutableListOf<Item>()

    /** Favourites taken off since the last page was loaded: the server's later pages start as many favourites earlier. */
    private var removedSincePage = 0

    /** Every favourite loaded so far, after each page. */
    val favoritesResult = MutableLiveData<Event<List<Item>>>()

    /** False once a load brought favourites, true when there are none. */
    val emptyStateLiveData = MutableLiveData<Boolean>()

    /** What the page shows instead of the list when loading failed. */
    val favoritesUpdate = MutableLiveData<Event<FavoritesResult>>()

    val loadingLiveData = MutableLiveData<Boolean>()

    val errorLiveData = MutableLiveData<Event<Throwable>>()

    /** Loads page [page] of the favourites; page 0 starts the list again. */
    suspend fun loadFavorites(page: Int) {
        loadingLiveData.value = true
        try {
            val request = ListItemRequest.Builder()
                .setUserId(UserManager.getUserId().orEmpty())
                .setFavoritesOnly(true)
                // The user's location: each row tells its distance.
                .setLocation(LatLngInfo(AppPreferences.latitude, AppPreferences.longitude))
                .setPageSize(pageSize)
                .setPage(page)
                .build()
            val items = TokenRefresher.withToken { api.listItems(request) }.items
            // The favourites that moved up into the page before, past the pages loaded, come with this one.
            val movedUp = if (page > 0 && removedSincePage > 0) {
                TokenRefresher.withToken { api.listItems(request.copy(page = page - 1)) }.items.takeLast(removedSincePage)
            } else emptyList()
            if (page == 0) loaded.clear()
            removedSincePage = 0
            loaded.addAll((movedUp + items).filter { new -> loaded.none { it.information.itemId == new.information.itemId } })
            if (items.size < pageSize) endReached = true
            emptyStateLiveData.value = loaded.isEmpty()
            favoritesResult.value = Event(loaded.toList())
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            errorLiveData.value = Event(e)
            favoritesUpdate.value = Event(if (e is IOException) ErrorState.NoInternet else ErrorState.Undefined)
        } finally {
            loadingLiveData.value = false
        }
    }

    /** Takes [item] off the user's favourites at the server; one the server keeps comes back to the list. */
    suspend fun removeFavorite(item: Item) {
        val index = loaded.indexOfFirst { it.information.itemId == item.information.itemId }
        loaded.removeAll { it.information.itemId == item.information.itemId }
        item.favorite = false
        try {
            experimentUtils.updateFavorite(item)
            removedSincePage++
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            item.favorite = true
            if (index >= 0) loaded.add(index, item)
            emptyStateLiveData.value = loaded.isEmpty()
            favoritesResult.value = Event(loaded.toList())
            errorLiveData.value = Event(e)
        }
    }
}
