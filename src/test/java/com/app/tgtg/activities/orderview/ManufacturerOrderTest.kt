/*
 * Runs the manufacturer order flow against the test server that ServerTest provides. Each test
 * first stores the same fixed order for the user there, then drives real activities through
 * Robolectric and checks both the screen and the server. One test follows the order list into the
 * order screen and cancels from its card. One checks the screen event sent on resume, and one
 * follows the help path to the contact screen. Asynchronous loads are awaited with waitFor rather
 * than fixed idles.
 */
package com.app.tgtg.activities.orderview

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import app.remote.api.ApiClientHolder
import com.amplitude.api.Amplitude
import org.json.JSONObject
import preferences.AppPreferences
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.AnswerActivity
import com.app.tgtg.activities.helpdesk.ui.ChooseQuestionActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import contactus.ContactUsEntryData
import com.app.tgtg.activities.main.fragments.manufacturers.order.ManufacturerOrderActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.user.requests.UserAddress
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import testsupport.texts
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerTest

/** A parcel order bought at the server opens from the orders list on the manufacturer order screen, whose card shows and cancels it. */
@RunWith(RobolectricTestRunner::class)
class ManufacturerOrderTest : ServerTest() {

    /**
     * Builds an ISO-8601 instant string some hours from now, truncated to whole seconds; for
     * example, inHours(-2) gives the time two hours ago, so negative values reach into the past.
     */
    private fun inHours(hours: Long) = Instant.now().plus(hours, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString()

    /**
     * Built per test instance from the current clock: cancelUntil lies a day ahead, so the cancel
     * window is still open when a test cancels, and the purchase lies two hours back.
     */
    private val order = Order(
        orderId = "M-7730",
        orderType = "MANUFACTURER",
        state = OrderState.ACTIVE,
        itemName = "Parcel of biscuits",
        quantity = 2,
        salesTaxes = arrayListOf(),
        cancelUntil = inHours(24),
        timeOfPurchase = inHours(-2),
        priceIncludingTaxes = Price("EUR", 1250, 2),
        userAddress = UserAddress(address1 = "Main street 1", postalCode = "1000", city = "Town", country = "DK")
    )

    @Test
    fun theOrderOpensOnItsScreenAndCancelsFromTheCard() {
        devServer.addOrder(userId, order)
        // The orders list lists it under its month; a tap on its row opens it.
        val orders = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        val list = orders.findViewById<RecyclerView>(R.id.orderList)
        // Child 0 is the month heading, so the order is the second child; waiting for two children
        // covers the asynchronous load of the list.
        waitFor { list.childCount >= 2 }
        assertEquals(true, list.getChildAt(1).texts().contains("Parcel of biscuits"))
        list.getChildAt(1).performClick()
        val started = shadowOf(orders).nextStartedActivity
        // The click only records the intent in the shadow, and the order screen is then built from
        // a copy of it so it receives the same extras.
        assertEquals(ManufacturerOrderActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(ManufacturerOrderActivity::class.java, Intent(started)).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text.toString()
        waitFor { text(R.id.tvStatus) == "Purchased" }
        assertEquals("Parcel of biscuits", text(R.id.tvItemName))
        assertEquals("Main street 1", text(R.id.tvAddress1))
        // The big id shows the part after the prefix, so M-7730 is shown as 7730.
        assertEquals("7730", text(R.id.bigOrderId))

        activity.findViewById<TextView>(R.id.tvCancelAction).performClick()
        // The cancel confirmation is a popup window, so its positive button is reached through the
        // application's latest popup rather than through the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            .contentView.findViewById<Button>(R.id.btnPositive).performClick()

        // The view model reaches the cancelled state first; the server is then asked directly
        // through a new ApiClientHolder, so the check does not rest on what the screen holds.
        waitFor { activity.orderViewModel.orderLiveData.value?.state == OrderState.REFUNDED_OR_CANCELLED }
        assertEquals(OrderState.REFUNDED_OR_CANCELLED, runBlocking { ApiClientHolder(true).api.getOrder(order.orderId).order.state })
        waitFor { text(R.id.orderInfoText) == activity.getString(R.string.order_status_cancellation_info_text) }
    }

    @Test
    fun theScreenBackInFrontReportsTheOrderWithItsState() {
        // Basic data collection is switched on in the user settings with commit, which writes
        // synchronously, before the screen opens.
        AppPreferences.usersettings.edit().putBoolean("allowBasicDataCollection", true).commit()
        devServer.addOrder(userId, order)
        val intent = Intent(RuntimeEnvironment.getApplication(), ManufacturerOrderActivity::class.java).putExtra("ORDERID", order.orderId)
        val screen = Robolectric.buildActivity(ManufacturerOrderActivity::class.java, intent).setup()
        waitFor { screen.get().findViewById<TextView>(R.id.tvStatus)?.text.toString() == "Purchased" }
        // The event list is cleared only after the order has loaded, so only what the pause and
        // resume send is counted; apply returns the same list, which keeps filling.
        val sent = Amplitude.getInstance().events.apply { clear() }

        screen.pause().resume()
        // Exactly one Screen_Order event is expected, and the ACTIVE order must be reported with
        // State PURCHASED; a second event would make the list longer and fail the assertion.
        assertEquals(listOf("PURCHASED"), sent.filter { it[0] == "Screen_Order" }.map { (it[1] as JSONObject).getString("State") })
    }

    @Test
    fun theDeliveryHelpAnswerLeadsToContactUsAboutTheOrder() {
        devServer.addOrder(userId, order)
        val intent = Intent(RuntimeEnvironment.getApplication(), ManufacturerOrderActivity::class.java).putExtra("ORDERID", order.orderId)
        val activity = Robolectric.buildActivity(ManufacturerOrderActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.tvStatus)?.text.toString() == "Purchased" }

        activity.findViewById<TextView>(R.id.btnNeedHelp).performClick()
        val questions = Robolectric.buildActivity(ChooseQuestionActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = questions.findViewById<RecyclerView>(R.id.rvQuestions)
        // The question list is measured and laid out by hand so the RecyclerView binds its first
        // row and findViewHolderForAdapterPosition(0) returns it.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val answer = Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(questions).nextStartedActivity).setup().get()
        answer.findViewById<Button>(R.id.btnPositive).performClick()

        val contact = shadowOf(answer).nextStartedActivity
        assertEquals(ContactUsActivity::class.java.name, contact.component!!.className)
        // The contact screen receives the order id inside the serializable entryData extra, which
        // ties the help request to this order.
        assertEquals(order.orderId, contact.getSerializableExtra("entryData").let { it as ContactUsEntryData }.orderId)
    }
}
