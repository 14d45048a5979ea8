/*
 * Fills the server replacement with orders for the signed-in user and checks what
 * OrderListActivity shows: month header rows above order rows, newest first, with each row's state
 * text. It also covers paging, the reload when an opened order returns, the empty view and its way
 * to the main screen, and that an unreachable server hides the empty view. Rows are compared
 * through texts, which flattens a row's TextViews depth first. Indexes such as [0] for the store
 * name and [3] for the state therefore depend on the order of views in the row layout.
 */
package com.app.tgtg.activities.tabmorestuff.orderList

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerTest

/** The order history lists the user's past orders under the month they were bought in, newest first. */
@RunWith(RobolectricTestRunner::class)
class OrderListActivityTest : ServerTest() {

    private fun order(id: String, store: String, bought: String, state: OrderState) =
        Order(orderId = id, state = state, storeName = store, itemName = "Bag", timeOfPurchase = bought, salesTaxes = arrayListOf())

    /**
     * Recurses through ViewGroups. Views that are neither text nor group add nothing, and
     * TextViews are included whatever their visibility.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun pastOrdersAreListedByMonth() {
        devServer.addOrder(userId, order("R-1", "Bakery", "2026-10-03T17:00:00Z", OrderState.REDEEMED))
        devServer.addOrder(userId, order("R-2", "Deli", "2026-11-20T12:00:00Z", OrderState.REFUNDED_OR_CANCELLED))
        devServer.addOrder(userId, order("R-3", "Cafe", "2026-11-02T09:00:00Z", OrderState.REDEEMED))

        val activity = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.orderList)

        // Three orders spread over two months give two header rows plus three order rows, so the
        // wait is for five adapter items.
        waitFor { list.adapter!!.itemCount >= 5 }
        shadowOf(Looper.getMainLooper()).idle()

        // Reads only the children the RecyclerView has laid out, so every row checked must fit on
        // screen after the idle above.
        val rows = (0 until list.childCount).map { texts(list.getChildAt(it)) }
        assertEquals(listOf("November 2026"), rows[0])
        assertEquals(listOf("Deli", "Cafe"), listOf(rows[1][0], rows[2][0]))
        assertEquals("Cancelled", rows[1][3])
        assertEquals(listOf("October 2026"), rows[3])
        assertEquals(5, list.adapter!!.itemCount)

        // An order opened from the list and cancelled there shows its new state on return.
        list.getChildAt(2).performClick()
        val toOrder = shadowOf(activity).nextStartedActivityForResult
        // R-3 is re-added as cancelled before the result arrives, so the reload triggered by the
        // returning order screen must pick up the new state for that row.
        devServer.addOrder(userId, order("R-3", "Cafe", "2026-11-02T09:00:00Z", OrderState.REFUNDED_OR_CANCELLED))
        shadowOf(activity).receiveResult(toOrder.intent, 0, null)
        waitFor { list.childCount >= 3 && texts(list.getChildAt(2)).getOrNull(3) == "Cancelled" }
    }

    @Test
    fun aReloadWhileALaterPageIsLoadingStartsAgainFromTheNewestOrder() {
        (1..25).forEach { devServer.addOrder(userId, order("R-$it", "Store $it", "2026-11-%02dT12:00:00Z".format(it), OrderState.REDEEMED)) }
        val activity = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.orderList)
        // All 25 orders fall in one month, so 21 rows means one header plus 20 orders, the size of
        // the first page.
        waitFor { list.adapter!!.itemCount == 21 }

        // The next page is on its way when an order screen comes back, which reloads the list.
        activity.loadOrders()
        list.getChildAt(1).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, 0, null)

        waitFor { list.adapter!!.itemCount == 21 && list.childCount > 1 }
        shadowOf(Looper.getMainLooper()).idle()
        // Order 25 has the latest purchase time, so after the reload it sits right below the
        // single month header at child 1.
        assertEquals("Store 25", texts(list.getChildAt(1))[0])
    }

    @Test
    fun withoutOrdersTheHistoryOffersToFindFood() {
        val activity = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        val empty = activity.findViewById<View>(R.id.emptyView)

        waitFor { empty.visibility == View.VISIBLE }
        assertTrue(texts(empty).contains(activity.getString(R.string.order_list_no_order_title)))
        empty.findViewById<View>(R.id.errorActionBtn).performClick()
        assertEquals("com.app.tgtg.activities.main.MainActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnreachableServerIsNotShownAsNoOrders() {
        devServer.close()
        val activity = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()

        waitFor { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The toast shows that the load failed. The empty view staying GONE keeps a failed load
        // from looking like an empty history.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyView).visibility)
    }
}
