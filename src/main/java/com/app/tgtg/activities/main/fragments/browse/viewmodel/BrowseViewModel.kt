package com.app.tgtg.activities.main.fragments.browse.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repositories.ExperimentUtils
import auth.TokenRefresher
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import filters.FoodCategory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import order.dao.FilterManager
import order.dao.UserManager
import preferences.AppPreferences

/**
 * The Browse tab's state, shared by its list and map pages: the items around the saved location
 * with the current filters, page by page ([items] holds every page loaded so far), whether a page
 * must be reloaded when shown again, and whether the map's item list is hidden.
 */
class BrowseViewModel(val experimentUtils: ExperimentUtils) : ViewModel() {

    var listNeedsRefresh = false
    var mapNeedsRefresh = false

    val listHidden = MutableLiveData<Boolean>()
    val showItemList = MutableLiveData<Boolean>()
    val items = MutableLiveData<List<Item>>()
    val loading = MutableLiveData(false)
    val error = MutableLiveData<Exception?>()

    /** The next page to ask for; 0 after a refresh. */
    var nextPage = 0
        private set
    var isLastPage = false
        private set

    /** The page being loaded, if any, and the refresh it belongs to. */
    private var pageLoad: Job? = null
    private var refreshes = 0

    /** Starts again at the first page; a page still loading (for the old filters) gives way. */
    fun refresh() {
        refreshes++
        pageLoad?.cancel()
        loading.value = false
        nextPage = 0
        isLastPage = false
        loadNextPage()
    }

    /** Asks for the next page, unless one is loading or the last one came. */
    fun loadNextPage() {
        if (loading.value == true || isLastPage) return
        val page = nextPage
        loading.value = true
        val refresh = refreshes
        pageLoad = viewModelScope.launch {
            try {
                val filter = FilterManager.filterState
                val request = ListItemRequest.Builder()
                    .setUserId(UserManager.getUserId() ?: "")
                    .setLocation(LatLngInfo(AppPreferences.latitude, AppPreferences.longitude))
                    .setRadius(AppPreferences.getSearchRadius())
                    .setPageSize(PAGE_SIZE)
                    .setPage(page)
                    .setWithStockOnly(filter.hideSoldOut)
                    .setSearchPhrase(filter.searchText)
                    .setCategories(filter.foodCategories.filter { it != FoodCategory.SHOW_ALL }.map { it.name }, filter.dietCategories.map { it.name })
                    .setPickupWindow(filter.startHour, filter.startMinute, filter.endHour, filter.endMinute)
                    .build()
                val result = TokenRefresher.withToken { experimentUtils.listItems(request) }.items
                val before = if (page == 0) emptyList() else items.value.orEmpty()
                items.value = before + result
                nextPage = page + 1
                isLastPage = result.size < PAGE_SIZE
                error.value = null
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (exception: Exception) {
                error.value = exception
            } finally {
                if (refresh == refreshes) loading.value = false
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
