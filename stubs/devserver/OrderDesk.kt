// Part of the stand-in for the app's back end (see DevServer): the users' orders after their
// purchase. One order can be read, redeemed in its redeem window and cancelled until its cancel
// deadline; the inactive list and the monthly history read the same orders, so what a redeem or a
// cancel changes, a later list shows.
package devserver

import com.app.tgtg.model.remote.CancelOrderResponse
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.OrderListMonthlyResult
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.OrderMonth
import com.app.tgtg.model.remote.RedeemResponse
import com.app.tgtg.model.remote.item.requests.Paging
import com.app.tgtg.model.remote.order.CancelOrderState
import com.app.tgtg.model.remote.order.OrderResult
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.RedeemState
import java.time.Instant
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit

/** Works on [orders]: the orders of each user, by user id and then by order id. */
class OrderDesk(private val orders: MutableMap<String, MutableMap<String, Order>>, private val catalogue: Catalogue) {

    private fun now(): Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)

    private fun String?.instant(): Instant? = this?.let { runCatching { OffsetDateTime.parse(it).toInstant() }.getOrNull() }

    /** The user's order [orderId], or null when the user has no such order. */
    fun order(userId: String, orderId: String): OrderResult? = orders[userId]?.get(orderId)?.let { OrderResult(it) }

    /**
     * Collects the order: an ACTIVE order within its redeem window becomes REDEEMED. Null when the
     * user has no such order.
     */
    fun redeem(userId: String, orderId: String): RedeemResponse? {
        val userOrders = orders[userId] ?: return null
        synchronized(userOrders) {
            val order = userOrders[orderId] ?: return null
            val state = when (order.state) {
                OrderState.REDEEMED -> RedeemState.ALREADY_REDEEMED
                OrderState.ACTIVE -> {
                    val window = order.redeemInterval ?: order.pickupInterval
                    val start = window?.intervalStart.instant()
                    val end = window?.intervalEnd.instant()
                    val now = now()
                    if (start != null && now.isBefore(start) || end != null && now.isAfter(end)) {
                        RedeemState.OUTSIDE_REDEEM_PERIOD
                    } else {
                        userOrders[orderId] = order.copy(state = OrderState.REDEEMED)
                        RedeemState.SUCCESS
                    }
                }
                else -> RedeemState.NOT_REDEEMABLE
            }
            return RedeemResponse(state)
        }
    }

    /**
     * Cancels the order: an ACTIVE order before its cancel deadline becomes REFUNDED_OR_CANCELLED and its
     * bags are offered again.
     * Null when the user has no such order.
     */
    fun cancel(userId: String, orderId: String): CancelOrderResponse? {
        val userOrders = orders[userId] ?: return null
        synchronized(userOrders) {
            val order = userOrders[orderId] ?: return null
            val state = when (order.state) {
                OrderState.REFUNDED_OR_CANCELLED -> CancelOrderState.ALREADY_CANCELLED
                OrderState.ACTIVE -> {
                    val deadline = order.cancelUntil.instant()
                    if (deadline != null && now().isAfter(deadline)) {
                        CancelOrderState.CANCEL_DEADLINE_EXCEEDED
                    } else {
                        userOrders[orderId] = order.copy(state = OrderState.REFUNDED_OR_CANCELLED)
                        catalogue.item(userId, order.itemId.orEmpty())?.let {
                            catalogue.addItem(it.copy(itemsAvailable = (it.itemsAvailable ?: 0) + (order.quantity ?: 0), favorite = false))
                        }
                        CancelOrderState.SUCCESS
                    }
                }
                else -> CancelOrderState.CANCEL_DEADLINE_EXCEEDED
            }
            return CancelOrderResponse(state)
        }
    }

    /** The user's orders, newest purchase first, the page [paging] of them. */
    private fun page(userId: String, paging: Paging?, filter: (Order) -> Boolean): List<Order> {
        val all = orders[userId]?.values.orEmpty().filter(filter)
            .sortedByDescending { it.timeOfPurchase.instant() ?: Instant.EPOCH }
        val skip = paging?.skip ?: 0
        return all.drop(skip).take(paging?.fetchCount ?: all.size)
    }

    /** The orders that are no longer active (collected, cancelled, not collected …). */
    fun inactive(userId: String, paging: Paging?): OrderListResult =
        OrderListResult(now().toString(), page(userId, paging) { it.state != OrderState.ACTIVE })

    /** All the user's orders, grouped by the month of their purchase ("2026-12"), newest first. */
    fun monthly(userId: String, paging: Paging?): OrderListMonthlyResult {
        val months = page(userId, paging) { true }
            .groupBy { it.timeOfPurchase.orEmpty().take(7) }
            .map { (month, orders) -> OrderMonth(month, orders) }
        return OrderListMonthlyResult(now().toString(), months)
    }
}
