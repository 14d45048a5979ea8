/*
 * Holds the order shown on one screen and runs its server actions: load, redeem, cancel, mark as
 * not collected and refresh. Each action launches a coroutine in viewModelScope and calls the
 * repository. On success it writes the returned order into orderLiveData, and failures go to
 * errorLiveData wrapped in Event. Every action except fetchOrder reads the order from
 * orderLiveData, so those actions do nothing until a value has been set. When the view model is
 * cleared, an order whose state is neither active nor unredeemed is deleted from the local order
 * store unless it is flagged as needing sync.
 */
package com.app.tgtg.activities.orderview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import errors.OrderError as ApiError
import extensions.Event
import app.gateway.OrderRepository
import app.orderview.RepositoryResult as Resource
import app.orderview.TimeSkewJob
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.CancelOrderState
import com.app.tgtg.model.remote.order.OrderState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * repository is a nullable var; cancelOrder reaches it with a safe call, while the other methods
 * use !!.
 */
class OrderViewModel(var repository: OrderRepository?) :
    ViewModel() {

    /**
     * Created lazily on first access, this holds the latest order and supplies the order id for
     * every later action.
     */
    val orderLiveData: MutableLiveData<Order> by lazy { MutableLiveData<Order>() }
    val errorLiveData: MutableLiveData<Event<Throwable>> by lazy { MutableLiveData<Event<Throwable>>() }

    /**
     * A successful response replaces the shown order. An error response with a null error posts
     * nothing, so the screen keeps its current state.
     */
    fun fetchOrder(orderId: String) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so the suspend call's result can be
            // written with value rather than postValue.
            val response = repository!!.getOrder(orderId)
            when (response.status) {
                Resource.Status.SUCCESS -> {
                    orderLiveData.value = response.data
                }
                Resource.Status.ERROR -> {
                    response.error?.let {
                        errorLiveData.value = Event(it)
                    }
                }
            }
        }
    }

    fun redeemOrder() {
        // With no order loaded, the call returns without any request or error.
        orderLiveData.value?.let { order ->
            if (order.orderId.isEmpty()) {
                // An empty id is reported as a plain Throwable without contacting the server.
                errorLiveData.value = Event(Throwable())
            } else {
                viewModelScope.launch {
                    val response = repository!!.redeemOrder(order.orderId)
                    response.let {
                        when (it.status) {
                            Resource.Status.SUCCESS -> {
                                orderLiveData.value = it.data
                                // Both analytics events are logged only after a successful redeem,
                                // each without properties.
                                EventTrackingManager.logEventWithProperties(
                                    AnalyticsEvent.OTHER_PURCHASE_COLLECTED,
                                    null
                                )
                                EventTrackingManager.logEventWithProperties(
                                    AnalyticsEvent.CORE_PICKUP_COMPLETED,
                                    null
                                )
                            }
                            Resource.Status.ERROR -> {
                                it.error?.let {
                                    errorLiveData.value = Event(it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The repository returns a CancelOrderState here, not a status wrapper. Every branch reloads
     * the order so the screen matches the server.
     */
    fun cancelOrder() {
        orderLiveData.value?.let { order ->
            viewModelScope.launch {
                // A null repository, like a cancel that failed, gives a null state: the else branch
                // shows the error and reloads the order.
                val response = repository?.cancelOrder(order.orderId)
                response.let {
                    when (it) {
                        CancelOrderState.SUCCESS -> {
                            // fetchOrder starts its own coroutine, so the analytics calls below do
                            // not wait for the reload.
                            fetchOrder(order.orderId)
                            EventTrackingManager.logEvent(
                                AnalyticsEvent.OTHER_PURCHASE_CANCELLED,
                                "Manufacturers_Item",
                                mapOf(Pair("MANUFACTURER", order.orderType))
                            )
                            // The store name is read from the current orderLiveData value, not
                            // from the captured order.
                            EventTrackingManager.logEventWithProperties(
                                AnalyticsEvent.BRAZE_CORE_PURCHASE_CANCELLED,
                                mapOf(
                                    Pair(
                                        "Store_Name",
                                        orderLiveData.value?.storeNameAndBranch
                                    )
                                )
                            )
                        }
                        CancelOrderState.CANCEL_DEADLINE_EXCEEDED -> {
                            fetchOrder(order.orderId)
                            // Deadline and already-cancelled outcomes become ApiError values with
                            // fixed codes after the reload has been started.
                            errorLiveData.value =
                                Event(ApiError("CANCEL_FAILED_DEADLINE_EXCEEDED", null, null))
                        }
                        CancelOrderState.ALREADY_CANCELLED -> {
                            fetchOrder(order.orderId)
                            errorLiveData.value =
                                Event(ApiError("CANCEL_FAILED_ALREADY_CANCELLED", null, null))
                        }
                        else -> {
                            errorLiveData.value = Event(Throwable())
                            fetchOrder(order.orderId)
                        }
                    }
                }
            }
        }
    }

    /**
     * This follows the redeem pattern but has no check for an empty order id.
     */
    fun setOrderNotCollected() {
        orderLiveData.value?.let { order ->
            viewModelScope.launch {
                val response = repository!!.setOrderNotCollected(order.orderId)
                response.let {
                    when (it.status) {
                        Resource.Status.SUCCESS -> {
                            orderLiveData.value = it.data
                        }
                        Resource.Status.ERROR -> {
                            it.error?.let {
                                errorLiveData.value = Event(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /** Recomputes the clock skew against the server, then refreshes the order. */
    fun determineClockSkew() {
        // TimeSkewJob receives this view model and runs in viewModelScope, so it is cancelled when
        // the view model is cleared.
        viewModelScope.launch { TimeSkewJob(this@OrderViewModel).run() }
    }

    fun refreshOrder() {
        orderLiveData.value?.let { order ->
            viewModelScope.launch {
                // The result may be null and is then ignored. An error status leaves the order
                // unchanged and posts no error.
                val response = repository!!.refreshOrder(order.orderId)
                response?.let { resource ->
                    when (resource.status) {
                        Resource.Status.SUCCESS -> {
                            orderLiveData.value = resource.data
                        }
                        Resource.Status.ERROR -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * viewModelScope is already being cancelled at this point, so the local cleanup runs in a
     * separate IO scope that is not tied to the view model.
     */
    override fun onCleared() {
        super.onCleared()
        orderLiveData.value?.let { order ->
            // Orders that are no longer active or unredeemed are dropped from local storage
            if (order.state != OrderState.ACTIVE && order.state != OrderState.UNREDEEMED) {
                CoroutineScope(Dispatchers.IO).launch {
                    // The store is looked up by receipt id using the order's orderId; if no row is
                    // found, needsSync is not true and the delete still runs.
                    val orderDao = repository!!.orderDao
                    // A collect made offline stays until it has been sent.
                    if (orderDao.getOrdersByReceiptId(order.orderId)?.needsSync != true) orderDao.deleteByReceiptId(order.orderId)
                }
            }
        }
    }

}
