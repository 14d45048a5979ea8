/*
 * Exercises the regular order screen against the test server, with work manager support requested
 * from ServerTest. Before each test the local order table is emptied and the fixed order is stored
 * at the server, so each test starts with the order known only remotely. Tests open the screen by
 * order id and wait for the status text. They then act through clicks, popups, a broadcast or a
 * synthetic swipe, and check the screen, the server state and the local OrderDao table. The
 * helpers text, serverState, texts and swipe keep these reads and gestures short.
 */
package com.app.tgtg.activities.orderview

import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.remote.api.ApiClientHolder
import com.app.tgtg.R
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.Price
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import order.dao.OrderDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.ServerTest

/** An order bought at the server shows on the order screen, where it is collected by swipe or cancelled. */
@RunWith(RobolectricTestRunner::class)
class OrderActivityTest : ServerTest(workManager = true) {

    /**
     * Assigned in placeTheOrder from the app's LocalDatabase, so tests can read and seed the
     * stored orders.
     */
    private lateinit var dao: OrderDao

    private fun inHours(hours: Long) = Instant.now().plus(hours, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString()

    /**
     * The windows surround the present: pickup runs from an hour ago to an hour ahead and redeem
     * to two hours ahead, so now falls inside both, while the cancel window ends in an hour.
     */
    private val order = Order(
        orderId = "R-2041",
        itemId = "I-9",
        state = OrderState.ACTIVE,
        itemName = "Surprise bag",
        storeName = "Bakery",
        quantity = 1,
        storeTimeZone = "UTC",
        salesTaxes = arrayListOf(),
        cancelUntil = inHours(1),
        timeOfPurchase = inHours(-2),
        priceIncludingTaxes = Price("EUR", 450, 2),
        pickupInterval = PickupInterval(inHours(-1), inHours(1)),
        redeemInterval = PickupInterval(inHours(-1), inHours(2))
    )

    @Before
    fun placeTheOrder() = runBlocking {
        dao = LocalDatabase.getInstance(context).orderDao()
        // Emptying the table first means no stored order is present before the test's own steps.
        dao.deleteAll()
        devServer.addOrder(userId, order)
    }

    /** Opens the order screen on [order]; its view model comes from the app's graph. */
    private fun openOrder(): OrderActivity {
        val intent = Intent(context, OrderActivity::class.java).putExtra("ORDERID", order.orderId)
        return Robolectric.buildActivity(OrderActivity::class.java, intent).setup().get()
    }

    /**
     * A missing view makes the nullable text turn into the string "null", which then simply fails
     * the equality checks.
     */
    private fun OrderActivity.text(id: Int) = findViewById<TextView>(id)?.text.toString()

    private fun serverState() = runBlocking { ApiClientHolder(true).api.getOrder(order.orderId).order.state }

    @Test
    fun theOrderShowsWithItsWindowAndPrice() {
        // A phone in another zone than the store's: the window also shows in the store's time, with its zone.
        val zone = java.util.TimeZone.getDefault()
        // Tokyo is set as the device zone because it differs from the store's UTC, and the old
        // default is restored in finally so later tests keep their zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"))
        val activity = openOrder()
        try {
            waitFor { activity.text(R.id.tvStatus) == "Reserved" }
            assertTrue(activity.text(R.id.tvCollectTime), activity.text(R.id.tvCollectTime).contains("GMT+00:00"))
        } finally {
            java.util.TimeZone.setDefault(zone)
        }

        assertEquals("Bakery", activity.text(R.id.tvStoreName))
        assertEquals("Surprise bag", activity.text(R.id.tvItemName))
        // The en dash separates the window's start and end.
        assertTrue(activity.text(R.id.tvCollectTime).contains("–"))
        val prices = activity.findViewById<LinearLayout>(R.id.priceContainer)
        // Any row of the price container may hold the total; a price of 450 with 2 decimals is
        // expected to show as 4.50.
        assertTrue((0 until prices.childCount).any { i -> texts(prices.getChildAt(i)).any { it.contains("4.50") } })
    }

    @Test
    fun theScreenFollowsClockChangesOnlyWhileStartedAndShowsNoMessage() {
        val intent = Intent(context, OrderActivity::class.java).putExtra("ORDERID", order.orderId)
        val screen = Robolectric.buildActivity(OrderActivity::class.java, intent).setup()
        // Counts receivers registered on the application whose class name ends in
        // TimeChangeReceiver, matching by name rather than by type.
        fun listening() = shadowOf(context).registeredReceivers.count { it.broadcastReceiver.javaClass.name.endsWith("TimeChangeReceiver") }
        assertEquals(1, listening())
        context.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        // A time change while the screen is started must not raise a toast.
        assertEquals(null, ShadowToast.getLatestToast())

        // Stopping unregisters the receiver and starting registers it again, so the count goes 1,
        // 0, 1.
        screen.pause().stop()
        assertEquals(0, listening())
        screen.start()
        assertEquals(1, listening())
    }

    @Test
    fun swipingCollectsTheOrderAtTheServerAndLocally() {
        val activity = openOrder()
        val tapToCollect = activity.findViewById<Button>(R.id.tapToCollectBtn)
        waitFor { tapToCollect.isEnabled }
        tapToCollect.performClick()
        val redeemer = activity.findViewById<OrderRedeemer>(R.id.orderRedeemer)
        // The tap prepares the redeemer asynchronously, so the swipe waits until it is visible and
        // has its listener.
        waitFor { redeemer.visibility == View.VISIBLE && redeemer.redeemListener != null }

        swipe(redeemer.slideCollect)

        waitFor { activity.text(R.id.tvStatus) == "Collected" }
        assertEquals(OrderState.REDEEMED, serverState())
        // The collect is checked at both ends: the server's state and the locally stored row under
        // the same receipt id.
        assertEquals(OrderState.REDEEMED, runBlocking { dao.getOrdersByReceiptId(order.orderId)!!.state })
        assertEquals(View.GONE, redeemer.visibility)
    }

    @Test
    fun aCollectedOrderLeavesTheStoredOrdersWithItsScreenButACollectStillToBeSentStays() {
        // Two redeemed orders are set up: R-2043 exists only at the server, while R-2042 exists
        // only locally with needsSync set, standing for a collect not yet sent.
        val collected = order.copy(orderId = "R-2043", state = OrderState.REDEEMED)
        devServer.addOrder(userId, collected)
        val pending = order.copy(orderId = "R-2042", state = OrderState.REDEEMED, needsSync = true)
        runBlocking { dao.insertOrder(pending) }
        for (shown in listOf(pending, collected)) {
            val screen = Robolectric.buildActivity(OrderActivity::class.java, Intent(context, OrderActivity::class.java).putExtra("ORDERID", shown.orderId)).setup()
            // Each screen is awaited until it shows Collected and a local row exists, then taken
            // through pause, stop and destroy before the next one opens.
            waitFor { screen.get().text(R.id.tvStatus) == "Collected" && runBlocking { dao.getOrdersByReceiptId(shown.orderId) } != null }
            screen.pause().stop().destroy()
        }
        // The synced order's row disappears only after its screen is gone, while the pending row
        // keeps its needsSync flag.
        waitFor { runBlocking { dao.getOrdersByReceiptId(collected.orderId) } == null }
        assertEquals(true, runBlocking { dao.getOrdersByReceiptId(pending.orderId)!!.needsSync })
    }

    @Test
    fun cancellingCancelsTheOrderAtTheServerAndOffersItsBagAgain() {
        // The bag's item starts with 2 available in the catalogue, and cancelling the one bought
        // bag is expected to raise that to 3.
        devServer.catalogue.addItem(Item(information = ItemInformation(itemId = "I-9"), store = StoreInformation(store_id = "S-9"), itemsAvailable = 2))
        val activity = openOrder()
        waitFor { activity.text(R.id.tvStatus) == "Reserved" }
        // Before cancelling, the loaded order is the only active order stored locally.
        assertEquals(listOf(order.orderId), runBlocking { dao.getActiveOrders().map { it.orderId } })

        activity.findViewById<TextView>(R.id.btnCancel).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<Button>(R.id.btnPositive).performClick()

        waitFor { activity.text(R.id.tvStatus) == "Cancelled" }
        assertEquals(OrderState.REFUNDED_OR_CANCELLED, serverState())
        assertEquals(3, devServer.catalogue.item(userId, "I-9")!!.itemsAvailable)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnCancel).visibility)
        // It has left the active orders the app keeps.
        assertEquals(emptyList<String>(), runBlocking { dao.getActiveOrders().map { it.orderId } })
    }

    /**
     * Gathers the text of every TextView under a view, depth-first; any other leaf view adds
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Drags the swipe bar's thumb from its start to its end, as a finger would. */
    private fun swipe(bar: View) {
        // Every event runs along the vertical middle of the bar.
        val y = bar.height / 2f
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, at: Long) {
            // All events share start as their down time and carry start + at as their event time,
            // so the moves read as one gesture with 20 ms steps.
            val event = MotionEvent.obtain(start, start + at, action, x, y, 0)
            bar.dispatchTouchEvent(event)
            // The event is recycled after dispatch, and the looper is idled so the bar's reactions
            // run before the next event.
            event.recycle()
            shadowOf(Looper.getMainLooper()).idle()
        }
        send(MotionEvent.ACTION_DOWN, 5f, 0)
        // Ten moves take x from a tenth of the width up to the full width, for example 100, 200 …
        // 1000 on a 1000-pixel bar, at 20 to 200 ms; the up event then comes at 240 ms at the far
        // end.
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, bar.width * step / 10f, step * 20L)
        send(MotionEvent.ACTION_UP, bar.width.toFloat(), 240)
    }
}
