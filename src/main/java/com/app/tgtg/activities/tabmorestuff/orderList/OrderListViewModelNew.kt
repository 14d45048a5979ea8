package com.app.tgtg.activities.tabmorestuff.orderList

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.EventTrackingManager
import app.gateway.OrderRepository
import com.app.tgtg.model.remote.OrderMonth
import extensions.Event
import kotlinx.coroutines.launch

/**
 * The order history, month by month, loaded a page of orders at a time from the server's monthly
 * list; a month split over two pages is shown once.
 */
class OrderListViewModelNew(
    private val repository: OrderRepository,
    val tracking: EventTrackingManager,
) : ViewModel() {

    val months = MutableLiveData<List<OrderMonth>>(emptyList())
    val loading = MutableLiveData(false)
    val errorLiveData = MutableLiveData<Event<Throwable>>()

    private var loadedCount = 0
    /** The page being loaded; a reset cancels it, so that it does not land in the emptied list. */
    private var job: Job? = null
    /** Whether the last load failed: the list is then not known to be empty. */
    var loadFailed = false
        private set
    var hasMore = true
        private set

    /** Loads the next page, unless one is loading or the last page was loaded. */
    fun loadOrders() {
        if (loading.value == true || !hasMore) return
        loading.value = true
        job = viewModelScope.launch {
            runCatching { repository.getAllOrders(loadedCount, PAGE_SIZE) }
                .onSuccess { result ->
                    loadFailed = false
                    val page = result.orderMonths.orEmpty()
                    val count = page.sumOf { it.orders.size }
                    loadedCount += count
                    hasMore = count >= PAGE_SIZE
                    months.value = merge(months.value.orEmpty(), page)
                }
                .onFailure {
                    if (it is CancellationException) throw it
                    loadFailed = true
                    errorLiveData.value = Event(it)
                }
            loading.value = false
        }
    }

    /** Forgets the loaded pages; the next [loadOrders] starts from the newest order again. */
    fun resetOrders() {
        job?.cancel()
        loading.value = false
        loadedCount = 0
        hasMore = true
        months.value = emptyList()
    }

    private fun merge(shown: List<OrderMonth>, page: List<OrderMonth>): List<OrderMonth> {
        val last = shown.lastOrNull()
        val first = page.firstOrNull()
        if (last == null || first == null || last.month != first.month) return shown + page
        return shown.dropLast(1) + OrderMonth(last.month, last.orders + first.orders) + page.drop(1)
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
