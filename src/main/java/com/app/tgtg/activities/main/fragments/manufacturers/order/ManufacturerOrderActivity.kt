/*
 * Shows one order, named by the "ORDERID" extra, as a vertical list of a status card and a
 * what's-next section, both bound from OrderViewModel's order LiveData. The order is fetched in
 * onCreate. It is refreshed on every resume and whenever the system time, time zone or date
 * changes, through a receiver registered in onStart and removed in onStop. Each resume logs an
 * order-screen event from the state name stored by the latest LiveData update, so nothing is
 * logged until an order has arrived. View-model errors go to an OrderErrorHandler, and
 * openHelpdesk opens a question screen carrying the current order.
 */
package com.app.tgtg.activities.main.fragments.manufacturers.order

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.bottomsheet.LoadingModalPopup
import app.databinding.OrderViewManufacturerContainerBinding
import app.helpdesk.model.TopicItem
import app.helpdesk.model.TopicSection
import app.lifecycle.ObserverWrapper
import utils.ViewHelpers
import androidx.recyclerview.widget.LinearLayoutManager
import app.order.status.InjectableManufacturerOrderActivity
import orderview.OrderErrorHandler as OrderErrorObserver
import app.order.status.OrderSectionAdapter
import app.order.status.OrderStatusCard
import app.orderstatus.OrderWhatsNextView
import utils.ViewUtils.setStatusBarColor
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.ChooseQuestionActivity
import com.app.tgtg.activities.orderview.OrderViewModel
import com.app.tgtg.model.remote.order.OrderState
import kotlinx.coroutines.launch

class ManufacturerOrderActivity : InjectableManufacturerOrderActivity() {
    private val orderAdapter by lazy { OrderStatusCard(this) }
    private val infoAdapter by lazy { OrderWhatsNextView(this) }
    val orderViewModel: OrderViewModel by viewModels()
    /**
     * Created lazily, so the hide call in onDestroy builds the popup if nothing used it before.
     */
    private val tracker: LoadingModalPopup by lazy { LoadingModalPopup(this) }
    private val sectionAdapter = OrderSectionAdapter()
    private var orderState: OrderState? = null
    /**
     * Only read by updateOrderState, where it is reported as Cancellation_Available.
     */
    private var cancellationAvailable = false
    /**
     * Set from each order update and read in onResume; while it is null, updateOrderState returns
     * before touching orderId.
     */
    private var lastOrderState: String? = null
    /**
     * Assigned only when the intent has the extra. Without it, the activity finishes and
     * lastOrderState stays null, so updateOrderState never reads this field.
     */
    private lateinit var orderId: String

    private lateinit var binding: OrderViewManufacturerContainerBinding

    private val timeChangeReceiver = TimeChangeReceiver()

    /**
     * Offers a single generic delivery question whose button action is 7.
     */
    fun openHelpdesk() {
        val questions =
                arrayListOf(
                        TopicItem(
                                R.string.helpdesk_topic_order_question_delivery_generic,
                                R.string.helpdesk_topic_order_answer_delivery_generic,
                                buttonText = R.string.helpdesk_btn_contact_us,
                                isButtonEnabled = true,
                                buttonAction = 7,
                                trackingId = "delivery_general_help"
                        )
                )
        // With no order loaded yet, the helpdesk is not opened.
        val order = orderViewModel.orderLiveData.value ?: return

        // The order is attached to the section so the question screen receives it inside the "faq"
        // extra.
        val questionTopic = TopicSection(R.string.helpdesk_topic_my_order, "my_order", questions).also { it.order = order }
        val intent = Intent(this, ChooseQuestionActivity::class.java)
        intent.putExtra("faq", questionTopic)
        startActivity(intent)
        // Slides in from the right; onBackPressed plays the reverse slide.
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    /**
     * Both this method and disableCancellation set the same two sections; only the flag differs,
     * and it shows up in the next screen event.
     */
    fun enableCancellation() {
        cancellationAvailable = true
        sectionAdapter.setItems(arrayListOf(orderAdapter, infoAdapter))
    }

    fun disableCancellation() {
        cancellationAvailable = false
        sectionAdapter.setItems(arrayListOf(orderAdapter, infoAdapter))
    }

    fun updateOrderState(state: String?) {
        if (state == null) return
        // Collapses the state to two values; for example, "FULLY_REFUNDED" or "FAILED" gives
        // "REFUNDED_OR_CANCELLED", and any other name, including unknown ones, gives "PURCHASED".
        val orderStateName =
                when (state) {
                    "USER_ABORTED",
                    "REFUNDED_OR_CANCELLED",
                    "CANCELLED",
                    "ABORTED",
                    "PARTIAL_REFUND_INITIATED",
                    "PARTIALLY_REFUNDED",
                    "FULL_REFUND_INITIATED",
                    "FULLY_REFUNDED",
                    "FAILED" -> "REFUNDED_OR_CANCELLED"
                    else -> "PURCHASED"
                }
        // Swipe_Active is sent as false and Manufacturers_Item as true every time; the
        // notification flag is read when the event is logged.
        EventTrackingManager.logEventWithProperties(
                AnalyticsEvent.SCREEN_ORDER,
                hashMapOf(
                        "State" to orderStateName,
                        "Swipe_Active" to false,
                        "Notification_Enabled" to
                                NotificationManagerCompat.from(this).areNotificationsEnabled(),
                        "Order_Id" to orderId,
                        "Cancellation_Available" to cancellationAvailable,
                        "Manufacturers_Item" to true
                )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result of 1002 for request 1000 is passed on to this screen's caller, and this screen
        // then closes.
        if (requestCode == 1000) {
            when (resultCode) {
                1002 -> {
                    setResult(1002)
                    onBackPressed()
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added (the base's onCreate already
        // lays out the window).
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setStatusBarColor(window, this, R.color.background_beige)
        binding = OrderViewManufacturerContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.title.text = getString(R.string.order_toolbar_title)
        ViewHelpers.setOnSafeClickListener(binding.toolbar.ivToolbarBack) { onBackPressed() }

        // Without an order id, nothing is fetched or observed; the user sees a toast and the
        // screen closes.
        if (!intent.hasExtra("ORDERID")) {
            Toast.makeText(this, R.string.error_no_order, Toast.LENGTH_LONG).show()
            finishAfterTransition()
            return
        }

        orderId = intent.getStringExtra("ORDERID")!!

        orderViewModel.fetchOrder(orderId)
        // Each update records the state for the next resume event, rebinds both sections and shows
        // the list in place of the error container.
        orderViewModel.orderLiveData.observe(this) {
            lastOrderState = it.state.name
            orderAdapter.bindOrder(it)
            infoAdapter.bindOrder(it)
            // The error container replaced the order view only for an ABORTED order whose group
            // held the alternative box; no order state is ABORTED and the view model keeps no
            // group (a null group shows the order).
            binding.errorContainer.visibility = View.GONE
            binding.orderContainer.visibility = View.VISIBLE
        }
        // Errors are passed through ObserverWrapper to the error handler, which is given this
        // activity.
        orderViewModel.errorLiveData.observe(this, ObserverWrapper(OrderErrorObserver(this)))

        initializeViews()
    }

    /** The card and the what's-next section, one under the other in the order list. */
    private fun initializeViews() {
        binding.orderContainer.layoutManager = LinearLayoutManager(this)
        binding.orderContainer.adapter = sectionAdapter
        // Starts with cancellation off, which also puts the two sections into the list.
        disableCancellation()
    }

    override fun onStop() {
        super.onStop()
        // Registered in onStart: a screen back in front registers it once again.
        unregisterReceiver(timeChangeReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        tracker.hide()
    }

    override fun onResume() {
        super.onResume()
        // The event uses the state from the previous update, since refreshOrder's result arrives
        // later through the LiveData.
        orderViewModel.refreshOrder()
        updateOrderState(lastOrderState)
    }

    override fun onStart() {
        super.onStart()
        // Listens for the three clock broadcasts, because time-based order details can change when
        // the device clock changes.
        registerReceiver(
                timeChangeReceiver,
                IntentFilter().apply {
                    addAction(Intent.ACTION_TIME_CHANGED)
                    addAction(Intent.ACTION_TIMEZONE_CHANGED)
                    addAction(Intent.ACTION_DATE_CHANGED)
                }
        )
    }

    /**
     * Inner so it can reach the activity's view model; the refresh runs in viewModelScope, so it
     * is cancelled along with the view model.
     */
    private inner class TimeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val model = orderViewModel
            model.viewModelScope.launch { model.refreshOrder() }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
