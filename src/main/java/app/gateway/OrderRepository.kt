/*
 * Keeps a local order table in step with the remote order service and hands callers results that
 * fall back to local rows when the network fails. Every remote call first runs
 * TokenRefresher.ensureValidToken, and on an HTTP 401 with a successful refreshToken retries
 * exactly once; any other failure goes to that method's own handling. A redeem that fails with
 * UnknownHostException is stored as REDEEMED with needsSync set and leaves RedeemWorker work
 * queued; redeemIfNeeded later sends these rows, and getOrder, refreshOrder and
 * appendToLocalDatabase treat them differently from other rows. Fetches of the active list also
 * write every order and schedule a per-order job for the end of its redeem window.
 */
package app.gateway

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import android.util.Log

import androidx.core.os.bundleOf
import androidx.fragment.app.HttpErrors
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import app.analytics.EventTrackingManager
import app.remote.api.TgtgApi
import order.dao.OrderDao
import order.dao.UserManager
import errors.OrderError
import logging.AppLogger
import orderview.OrderViewState
import app.orderview.RepositoryResult
import preferences.AppPreferences
import auth.TokenRefresher
import utils.ViewUtils
import util.now
import util.parse

import com.app.tgtg.model.remote.CancelOrderResponse
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.OrderListMonthlyResult
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.RedeemResponse
import com.app.tgtg.model.remote.item.requests.Paging
import com.app.tgtg.model.remote.order.CancelOrderState
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.RedeemState
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import com.app.tgtg.tasks.CheckIfUnredeemedJob
import com.app.tgtg.tasks.RedeemWorker
import com.google.firebase.analytics.FirebaseAnalytics

import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import retrofit2.HttpException

/**
 * The context is used only for WorkManager, the JobScheduler service and FirebaseAnalytics;
 * orderDao is public, so other code can write the same table.
 */
class OrderRepository(
    private val context: Context,
    val orderDao: OrderDao,
    private val apiService: TgtgApi
) {

    /**
     * Keeps only ACTIVE rows whose pickup end is at or before now and writes them back, then
     * returns a fresh read of all rows, not the filtered list. Example: end 10:00, now 10:05 gives
     * a negative difference, so that row is written again; a row ending at 11:00 is not.
     */
    suspend fun getLocalOrders() : List<Order> {
        val orders = orderDao.getAllOrders().let { orders ->
            orders.filter { order ->
                when (order.state) {
                    OrderState.ACTIVE -> {
                        // An ACTIVE row with a null pickupInterval throws here, and this method
                        // catches nothing.
                        val milliUntilEnd = order.pickupInterval!!.intervalEnd.parse() - now()
                        milliUntilEnd <= 0
                    }
                    else -> false
                }
            }
        }
        // The filtered list is copied into an ArrayList for the insert; rows of any other state
        // are left untouched.
        orderDao.insertOrders(ArrayList(orders))
        return orderDao.getAllOrders()
    }

    suspend fun getActiveOrders(): List<Order> {
        // Any failure, and a null response, fall back to the local active rows, so callers never see an
        // exception from here.
        return runCatching {
            // A 401 gets one retry after a token refresh; other errors are thrown and end in the
            // getOrElse fallback below.
            val response = getActiveReceipts()
            AppLogger.debug("receipts: $response")
            response?.let {
                // The response's server time updates the stored offset before its orders are
                // written.
                storeTimeSkew(response.currentServerTime)
                // Writes every returned order, not only active ones, and schedules its redeem
                // check before the list is filtered.
                appendToLocalDatabase(response.orderList)
            }
            // An order collected here whose collect is still to be sent is no longer active.
            response?.orderList?.filter { it.state == OrderState.ACTIVE } ?: getLocalOrders().filter { it.state == OrderState.ACTIVE }
        }.getOrElse { getLocalOrders().filter { it.state == OrderState.ACTIVE } }
    }

    /**
     * Returns the active list from getActiveOrders as the first element, and as the second the
     * orders whose pickup time moved or that dropped out of the active list.
     */
    suspend fun collectChangedOrders(): Pair<List<Order>, List<Order>> {
        // The local rows are read before the fetch, which writes the server's orders over them. If
        // the fetch failed, the remote list is the local active rows: each of them matches with an
        // equal interval, and nothing is reported as changed.
        val localOrders = getLocalOrders()
        val remoteOrders: List<Order> = getActiveOrders()

        val changedOrders = mutableListOf<Order>()
        localOrders.forEach { localItem ->
            var isRemote = false
            // Linear scan per local row. Example: local A with pickup 12:00–13:00, remote A with
            // 14:00–15:00 still ahead and not MANUFACTURER, so the remote copy is flagged and
            // reported.
            remoteOrders.forEach { remoteItem ->
                if (localItem.orderId == remoteItem.orderId) {
                    // Check pickupTime
                    if (localItem.pickupInterval != remoteItem.pickupInterval && //Different interval
                        remoteItem.pickupInterval?.intervalEnd.parse() >= System.currentTimeMillis() && //Interval not expired
                        remoteItem.orderType != "MANUFACTURER" //Not a manufacturer order
                    ) {
                        //Update hasCollectionTimeChanged
                        remoteItem.hasCollectionTimeChanged = true
                        // The remote item is reported, so the caller sees the new interval; its
                        // flag is set only in memory, and nothing here saves it.
                        changedOrders.add(remoteItem)
                    }
                    // Set on any id match, changed or not, so a matched order never takes the
                    // missing-order branch.
                    isRemote = true
                }
            }
            if (!isRemote) {
                // An active local order missing from the server list is reported once, while its
                // pickup end lies ahead and it is not a MANUFACTURER order (a collected or cancelled
                // one has left the active list as it should).
                if (localItem.state == OrderState.ACTIVE && !localItem.hasCollectionStateChanged && localItem.pickupInterval?.intervalEnd.parse() >= System.currentTimeMillis() && localItem.orderType != "MANUFACTURER") {
                    // The flag only stays set across runs when the row is saved below.
                    localItem.hasCollectionStateChanged = true
                    changedOrders.add(localItem)
                }
                // A null needsSync throws here; a pending row is not saved, so its flag change
                // lives only in the returned list.
                if (!localItem.needsSync!!) {
                    orderDao.updateOrder(localItem)
                }
            }
        }
        return remoteOrders to changedOrders
    }

    /**
     * Paged monthly history; skip and fetchCount go into the request as they are, nulls included.
     * Only a successful result updates the stored server-time offset; failures, including a failed
     * retry, reach the caller.
     */
    suspend fun getAllOrders(skip: Int?, fetchCount: Int?): OrderListMonthlyResult {
        val user = UserManager.getUser()
        TokenRefresher.ensureValidToken()
        return try {
            apiService.listOrdersMonthly(
                ListOrdersRequest(userId = user.userId, paging = Paging(skip = skip, fetchCount = fetchCount))
            )
        } catch (e: Exception) {
            // Retries only when the error carries status 401 and the refresh reports success;
            // otherwise the original exception is rethrown.
            if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                apiService.listOrdersMonthly(
                    ListOrdersRequest(userId = user.userId, paging = Paging(skip = skip, fetchCount = fetchCount))
                )
            } else {
                throw e
            }
        }.also { result ->
            storeTimeSkew(result.currentServerTime)
        }
    }

    /**
     * Unlike its callers, it catches nothing beyond the single 401 retry and stores neither orders
     * nor the time offset.
     */
    suspend fun getActiveReceipts(): OrderListResult? {
        val user = UserManager.getUser()
        TokenRefresher.ensureValidToken()
        return try {
            apiService.listActiveOrders(ListActiveOrdersRequest(user.userId))
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                apiService.listActiveOrders(ListActiveOrdersRequest(user.userId))
            } else {
                throw e
            }
        }
    }

    /**
     * First page of inactive orders; any failure, including the retry, is logged and becomes null.
     */
    suspend fun getOrderHistory(): OrderListResult? = runCatching {
        val user = UserManager.getUser()
        TokenRefresher.ensureValidToken()
        val request = ListOrdersRequest(
            userId = user.userId,
            paging = Paging(0)
        )
        (try {
            apiService.listInactiveOrders(request)
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                apiService.listInactiveOrders(request)
            } else {
                throw e
            }
        }).also { orderListResult ->
            storeTimeSkew(orderListResult.currentServerTime)
        }
    }.onFailure { tr ->
        Log.d("OrderGateway", "$tr: ")
    }.getOrNull()

    /**
     * Prefers the server copy and stores it; when the fetch fails, the local row is returned as a
     * success, and only a missing row gives a failure.
     */
    suspend fun getOrder(
        orderId: String
    ): RepositoryResult<Order?> = runCatching {
        // A collect made offline and not yet sent stays as it is (the server's copy would undo it).
        orderDao.getOrdersByReceiptId(orderId)?.takeIf { it.needsSync == true }?.let { return RepositoryResult.success(it) }
        TokenRefresher.ensureValidToken()
        val orderItem = (try {
            apiService.getOrder(orderId).order
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                apiService.getOrder(orderId).order
            } else {
                throw e
            }
        })
        // Writes the server copy over the local row, which is why pending rows are returned before
        // the fetch.
        orderDao.insertOrder(orderItem)
        RepositoryResult.success(orderItem)
    }.onFailure { tr ->
        val cached = orderDao.getOrdersByReceiptId(orderId)
        if (cached != null) {
            return RepositoryResult.success(cached)
        }
        return RepositoryResult.failure(null, tr)
    }.getOrThrow()

    /**
     * Returns the state the server reports, or null on any failure; the local row is not changed
     * here.
     */
    suspend fun cancelOrder(orderId: String): CancelOrderState? = runCatching {
        TokenRefresher.ensureValidToken()
        val request = CancelOrderRequest("1")
        (try {
            apiService.cancelOrder(orderId, request)
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                apiService.cancelOrder(orderId, request)
            } else {
                throw e
            }
        }).state
    }.getOrNull()

    suspend fun redeemOrder(
        orderId: String
    ): RepositoryResult<Order?> = try {
        TokenRefresher.ensureValidToken()
        val redeemOrderResponse = (try {
            apiService.redeemOrder(orderId)
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                apiService.redeemOrder(orderId)
            } else {
                throw e
            }
        })
        // Only SUCCESS changes the local row; every other outcome, a missing state included,
        // leaves it and returns it with ORDER_NOT_REDEEMABLE.
        when (redeemOrderResponse.state) {
            // Sets REDEEMED with needsSync false; the purchase is logged only when a row comes
            // back.
            RedeemState.SUCCESS -> updateStateAndGetOrder(orderId, OrderState.REDEEMED).also { result ->
                result.data?.let { EventTrackingManager.logPurchase(it) }
            }
            RedeemState.ALREADY_REDEEMED,
            RedeemState.NOT_REDEEMABLE,
            RedeemState.OUTSIDE_REDEEM_PERIOD -> {
                val order = orderDao.getOrdersByReceiptId(orderId)
                RepositoryResult.failure(
                    order,
                    OrderError("ORDER_NOT_REDEEMABLE", null, null)
                )
            }
            null -> {
                val order = orderDao.getOrdersByReceiptId(orderId)
                RepositoryResult.failure(
                    order,
                    OrderError("ORDER_NOT_REDEEMABLE", null, null)
                )
            }
        }
    } catch (e: Throwable) {
        // Unreachable host counts as offline: the collect is stored locally and queued instead of
        // failing. Each such call enqueues another request under the Redeem tag that
        // appendToLocalDatabase can cancel.
        if(e is UnknownHostException) {
            //Request sync once connected
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequestBuilder<RedeemWorker>().addTag("Redeem").setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                ).build()
            )
            //Update local db
            updateStateAndGetOrder(orderId, OrderState.REDEEMED, needsSync = true)
        } else {
            // Every other error, HTTP errors included, returns the unchanged local row with the
            // error.
            RepositoryResult.failure(
                orderDao.getOrdersByReceiptId(orderId),
                e
            )
        }
    }

    /**
     * A missing row is ignored, and only an ACTIVE row moves to UNREDEEMED; the view state is set
     * after the write.
     */
    suspend fun setOrderUnredeemed(orderId: String) {
        val order = orderDao.getOrdersByReceiptId(orderId) ?: return
        if(order.state == OrderState.ACTIVE) {
            orderDao.setState(orderId, OrderState.UNREDEEMED)
            // Notify observers
            OrderViewState.unredeemedOrderId = orderId
        }
    }

    /**
     * The local state changes only after the server call succeeds; every error becomes a failure
     * carrying the unchanged local row.
     */
    suspend fun setOrderNotCollected(
        orderId: String
    ): RepositoryResult<Order?> = try {
        try {
            TokenRefresher.ensureValidToken()
            (try {
                apiService.markOrderNotCollected(orderId)
            } catch (e: Exception) {
                if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                    apiService.markOrderNotCollected(orderId)
                } else {
                    throw e
                }
            })
        } catch (tr: Throwable) {
            // Maps the error to an OrderError where fromThrowable yields one, otherwise rethrows
            // it as it was.
            throw OrderError.fromThrowable(tr) ?: tr
        }
        updateStateAndGetOrder(orderId, OrderState.NOT_COLLECTED)
    } catch (e: Throwable) {
        RepositoryResult.failure(
            orderDao.getOrdersByReceiptId(orderId),
            e
        )
    }

    /**
     * Sends each pending collect and returns true only when none failed. Example: three pending
     * rows, one answered with HTTP 500, gives false, and that row keeps needsSync for the next
     * run.
     */
    suspend fun redeemIfNeeded(): Boolean {
        var someRedeemFailed = false
        val needsSync = orderDao.getAllOrders().filter { it.needsSync == true }
        needsSync.forEach { order ->
            runCatching {
                TokenRefresher.ensureValidToken()
                val redeemOrderResponse = (
                    try {
                        apiService.redeemOrder(order.orderId)
                    } catch (e: Exception) {
                        if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                            apiService.redeemOrder(order.orderId)
                        } else {
                            throw e
                        }
                    })
                // The purchase is logged from the local row, not from anything in the response.
                if (redeemOrderResponse.state == RedeemState.SUCCESS) {
                    EventTrackingManager.logPurchase(order)
                }
                // The row is written back, no longer pending, whatever state the server returned.
                order.needsSync = false
                orderDao.updateOrder(order)
            }.onFailure { tr ->
                when (tr) {
                    is HttpException -> when (tr.code()) {
                        // An HTTP 400 also clears the pending flag, so the row is not sent again
                        // and keeps its local REDEEMED state.
                        400,
                        -> {
                            order.needsSync = false
                            orderDao.updateOrder(order)
                        }
                        else -> {
                            someRedeemFailed = true
                        }
                    }
                    else -> someRedeemFailed = true
                }
            }
        }
        return !someRedeemFailed
    }

    /**
     * Null means nothing was done: the row is pending, or the fetch failed. Example: local ACTIVE,
     * server REDEEMED sets hasCollectionStateChanged before the row is stored.
     */
    suspend fun refreshOrder(orderId: String): RepositoryResult<Order?>? {
        val localState = orderDao.getOrdersByReceiptId(orderId)
        if(localState?.needsSync == true) return null
        return runCatching {
            TokenRefresher.ensureValidToken()
            val order = (try {
                apiService.getOrder(orderId).order
            } catch (e: Exception) {
                if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                    apiService.getOrder(orderId).order
                } else {
                    throw e
                }
            })
            order.apply {
                // Without a local row, both flags stay as the server sent them.
                localState?.let { //Applies differential detection
                    hasCollectionTimeChanged =
                        localState.pickupInterval != pickupInterval && pickupInterval?.intervalEnd.parse() >= now()
                    hasCollectionStateChanged = state != localState.state
                }
            }
            orderDao.insertOrder(order)
            RepositoryResult.success(order)
        }.onFailure { tr ->
            return null //Null means no action taken
        }.getOrThrow()
    }

    /**
     * changeState returns the updated row, or null when none exists; then getOrder fetches and
     * stores the server copy.
     */
    private suspend fun updateStateAndGetOrder(
        orderId: String,
        state: OrderState,
        needsSync: Boolean = false,
    ) = orderDao.changeState(orderId, state, needsSync)?.let { RepositoryResult.success(it) }
        ?: getOrder(orderId)

    /**
     * Writes each server order and schedules its check, carrying forward local pending collects.
     */
    private suspend fun appendToLocalDatabase(orderList: List<Order>?) {
        orderList ?: return
        var lastOrdersRedeemReady = 0
        var localOrders: List<Order> = emptyList()
        // A failed read leaves the list empty, so no incoming order is treated as pending.
        runCatching {
            localOrders = orderDao.getAllOrders()
        }.onFailure { e ->
            ViewUtils.reportError(e)
            AppLogger.error("Exception Ignored (logged): $e")
        }
        // One runCatching covers the whole loop, so an error on one order stops the orders after
        // it.
        runCatching {
            orderList.forEach { order ->
                localOrders.forEach { order_notredeemed ->
                    if (order.orderId == order_notredeemed.orderId && order_notredeemed.needsSync!!) {
                        // Counts server orders matching a pending local row. Example: server sends
                        // A and B, local A is pending, so the count is 1 and Redeem work is kept.
                        lastOrdersRedeemReady++
                        order.state = OrderState.REDEEMED
                        // The row written keeps its pending collect, which the Redeem work sends.
                        order.needsSync = true
                    }
                }
                orderDao.insertOrder(order)
                scheduleRedeemCheck(order = order)
            }
        }.onFailure { e ->
            ViewUtils.reportError(e)
            AppLogger.error("Exception Ignored (logged): $e")
        }
        // With no pending match, all queued Redeem work is cancelled, even work enqueued for rows
        // not in this list.
        if (lastOrdersRedeemReady == 0) {
            WorkManager.getInstance(context).cancelAllWorkByTag("Redeem")
        }
    }

    /**
     * Schedule a job that checks whether the order has been redeemed once its
     * redeem interval has ended, or track an early redeem when the order has no redeem interval end.
     * @param order order to check
     */
    private fun scheduleRedeemCheck(order: Order) {
        val intervalEnd = order.redeemInterval?.intervalEnd
        // A missing end, or one that parses to 0, logs early_redeem and schedules nothing.
        if (intervalEnd == null || intervalEnd.parse() == 0L) {
            //Track early redeem
            FirebaseAnalytics.getInstance(context).logEvent(
                "early_redeem",
                bundleOf("order_id" to order.orderId)
            )
            return
        }

        // A window already over is checked at once (a negative latency throws, ending the orders' sync).
        val milliUntilEnd = (intervalEnd.parse() - now()).coerceAtLeast(0)

        // Each order has its own job id, so scheduling one order's check keeps the others; a new
        // schedule for the same order replaces its pending job. Persisted jobs survive a reboot.
        val jobInfoBuilder = JobInfo.Builder(
            order.orderId.hashCode(), ComponentName(context, CheckIfUnredeemedJob::class.java)
        ).setPersisted(true).setExtras(
            PersistableBundle().apply {
                // The order id goes into the extras under ORDER_ID. Example: end 10 minutes away
                // gives a minimum latency of 600000 ms and a deadline of 900000 ms.
                putString("ORDER_ID", order.orderId)
            }
        ).setMinimumLatency(milliUntilEnd).setOverrideDeadline(milliUntilEnd + TimeUnit.MINUTES.toMillis(5))

        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(jobInfoBuilder.build())
    }

    /**
     * Fetches the active list only for its server time; the orders are discarded, and any failure
     * is only logged.
     */
    suspend fun updateTimeSkew() {
        runCatching {
            TokenRefresher.ensureValidToken()
            try {
                apiService.listActiveOrders(ListActiveOrdersRequest(UserManager.getUserId()))
            } catch (e: Exception) {
                if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                    apiService.listActiveOrders(ListActiveOrdersRequest(UserManager.getUserId()))
                } else {
                    throw e
                }
            }.let { result ->
                result?.currentServerTime?.let { serverTime ->
                    val timeScrew = System.currentTimeMillis() - serverTime.parse()
                    // Same key and formula as storeTimeSkew.
                    AppPreferences.settings.edit().putLong("timeScrew", timeScrew).apply()
                }
            }
        }.onFailure { e ->
            AppLogger.error("Exception Ignored: $e")
        }
    }

    /**
     * Stores device time minus server time; a null time leaves the stored value as it was.
     * Example: device 1000060000, server 1000000000, so 60000 is stored.
     */
    private fun storeTimeSkew(currentServerTime: String?) {
        currentServerTime ?: return
        val skew = System.currentTimeMillis() - currentServerTime.parse()
        AppPreferences.settings.edit().putLong("timeScrew", skew).apply()
    }
}
