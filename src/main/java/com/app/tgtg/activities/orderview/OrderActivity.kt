/*
 * Shows one order, named by the ORDERID extra, in a swiper holding a status section and a
 * what's-next section. onCreate asks OrderViewModel to fetch the order and observes orderLiveData,
 * and every non-null order goes through showOrder. showOrder rebinds both sections and, for an
 * ACTIVE order, starts the tap-to-collect and collect countdowns unless they already run. onResume
 * refreshes the order and logs the screen event, deferring it through skipTracking until an order
 * state exists. From onStart to onStop a receiver for time, timezone and date changes makes the
 * view model recompute clock skew.
 */
package com.app.tgtg.activities.orderview

import app.order.status.AnimationEndAction
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.widget.Button
import android.widget.FrameLayout
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import utils.ViewHelpers
import app.bottomsheet.LoadingModalPopup
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState
import app.orderview.CollectCountdownTimer
import app.orderview.TapToCollectTimer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import contactus.ContactUsEntryData
import app.lifecycle.ObserverWrapper
import app.orderstatus.OrderStatusView
import orderstatus.OrderSwiperHelper
import app.orderstatus.OrderWhatsNextView
import orderstatus.RedeemerView
import orderview.OrderBaseActivity
import orderview.OrderErrorHandler
import orderview.OrderSessionHolder
import orderview.TooltipDismissListener
import preferences.AppPreferences.appsettings
import util.AnimationEndListener2
import util.now
import util.parse
import utils.ViewUtils.closeScreen as closeActivity
import utils.ViewUtils.dpToPx
import utils.ViewUtils.setStatusBarColor

class   OrderActivity : OrderBaseActivity(){

    private val redeemerHelper by lazy { OrderStatusView(this) }
    private val collectHelper by lazy { OrderWhatsNextView(this) }
    val swiperHelper by lazy { OrderSwiperHelper(this, this) }
    private val redeemerView by lazy { RedeemerView(this) }
    private val sheetHelper by lazy { LoadingModalPopup(this) }
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    val viewModel : OrderViewModel by viewModels()
    private var sessionHolder = OrderSessionHolder()

    /**
     * Public; onResume sets up redeemerView only when this and the stored "_googlePlayAvailable"
     * preference are both true.
     */
    var googlePlayAvailable = false
    private var swipeActive = false

    private var orderState: OrderState? = null
    /**
     * Name of the last shown order state; null until the first order arrives, which trackScreen
     * treats as not yet trackable.
     */
    private var lastState: String? = null
    /**
     * Set only when the ORDERID extra exists; trackScreen reads it only after an order has been
     * shown, and that needs a fetch made with this id.
     */
    private lateinit var orderId : String
    /**
     * Being non-null also marks that the countdowns for the current ACTIVE order are running,
     * which keeps showOrder from starting them twice.
     */
    private var collectTimer : CountDownTimer? = null
    private var tapToCollectTimer : CountDownTimer? = null
    private var tooltipTimer : CountDownTimer? = null
    var swipeEnabled = false
    private var tooltipVisible = false
    private var tooltipOffsetY = 0
    private var sheetOffset = 0
    private var timeChangeReceiver = TimeChangeReceiver()
    /**
     * True when a screen event could not be logged for lack of a state; the order observer then
     * logs it once an order is in.
     */
    private var skipTracking = false

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeActivity(this@OrderActivity)
        }
    }

    private inner class TimeChangeReceiver: BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            viewModel.determineClockSkew()
        }
    }

    private fun hideSheet() {
        animateSheetTo(bottomSheetBehavior.peekHeight, 0)
        Handler().postDelayed({
            closeActivity(this)
        }, 500)
    }

    /**
     * Animates an integer from start to finish over 250 ms and passes each intermediate value to
     * bottomSheetBehavior.setPeekHeight.
     */
    private fun animateSheetTo(start: Int, finish: Int) {
        val anim = ValueAnimator.ofInt(start, finish)
        anim.addUpdateListener { seekBar ->
            val value = seekBar.animatedValue as Int
            bottomSheetBehavior!!.setPeekHeight(value)
        }
        anim.duration = 250
        anim.start()

    }

    override fun onStop() {
        super.onStop()
        // Registered in onStart: a screen back in front registers it once again.
        unregisterReceiver(timeChangeReceiver)
    }

    /**
     * Cancels both countdowns so they stop ticking once the screen is gone, and detaches the back
     * callback from the dispatcher.
     */
    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback.remove()
        sheetHelper.hide()
        collectTimer?.cancel()
        tapToCollectTimer?.cancel()
    }
    override fun onStart() {
        super.onStart()
        // A clock set, a zone change or a date rollover each makes the receiver ask the view model
        // for a new clock skew.
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_DATE_CHANGED)
        }
        registerReceiver(timeChangeReceiver, filter)
    }

    override fun onResume() {
        super.onResume()

        if(googlePlayAvailable && appsettings.getBoolean("_googlePlayAvailable",false)){
            redeemerView.setupView(NotificationManagerCompat.from(this).areNotificationsEnabled())
        }
        // Reloads the order every time the screen comes to the front, not only after creation.
        viewModel.refreshOrder()

        // On the first resume no order has usually arrived yet, so lastState is null and this call
        // only sets skipTracking.
        trackScreen(lastState, swipeActive)
    }

    /**
     * With a null state it only marks tracking as pending; otherwise it logs SCREEN_ORDER and
     * clears the mark. Example: a resume before loading sets skipTracking to true. An ACTIVE order
     * then arrives, showOrder sets swipeActive, and the observer calls this with "ACTIVE" and
     * true.
     */
    private fun trackScreen(state: String?, active: Boolean) {

        if(state == null){
            skipTracking = true
            return
        }

        EventTrackingManager.logEventWithProperties(
            AnalyticsEvent.SCREEN_ORDER,
            hashMapOf(
                "State" to state,
                "Swipe_Active" to active,
                "Notification_Enabled" to NotificationManagerCompat.from(this).areNotificationsEnabled(),
                "Order_Id" to orderId,
                "Manufacturers_Item" to false
            )
        )
        skipTracking = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // bubble the result from contact us back up to the caller
        if(requestCode == 1000 && resultCode == 1002) {
            setResult(1002)
            // Goes through the dispatcher, so backPressedCallback closes the screen the same way
            // the back buttons do.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(this.window, this, R.color.background_beige)
        setContentView(R.layout.order_view_container)

        // Enabled from the start, so system back always runs closeActivity instead of the default
        // finish.
        onBackPressedDispatcher.addCallback(backPressedCallback)

        val toolbareTtile = findViewById<TextView>(R.id.tvToolbarTitle)
        toolbareTtile.text = getString(R.string.order_toolbar_title)

        val btnBack = findViewById<ImageButton>(R.id.ivToolbarBack)
        // The toolbar button takes the same dispatcher path, and so the same closeActivity call,
        // as system back.
        ViewHelpers.setOnSafeClickListener(btnBack) { onBackPressedDispatcher.onBackPressed() }

        // hook up bottom sheet
        this.bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.orderBottomSheet))

        // bail out if required
        if(!intent.hasExtra("ORDERID")){
            Toast.makeText(this, R.string.error_no_order, Toast.LENGTH_LONG).show()
            finishAfterTransition()
            return
        }
        // get the passed orde id
        orderId = intent.getStringExtra("ORDERID")!!

        // Fetching before observing loses nothing, because an observer bound to this lifecycle
        // gets the latest value once the screen starts.
        viewModel.fetchOrder(orderId)
        viewModel.orderLiveData.observe(this) { order ->
            if(order == null) return@observe
            showOrder(order)

            // Catches up the screen event that onResume had to skip because no state was known
            // then.
            if(skipTracking) trackScreen(lastState, swipeActive)
        }
        // An order that can't be loaded takes the loading popup down with it.
        viewModel.errorLiveData.observe(this, ObserverWrapper<Throwable> { sheetHelper.hide(); OrderErrorHandler(this)(it) })

        listLoadingGif()
    }

    /** Shows the loading popup until the order is there. */
    private fun listLoadingGif() {
        // Posted, so the check runs after the current layout pass; by then the order may already
        // be in or the screen may be finishing, and either case skips the popup.
        findViewById<View>(R.id.orderSections).post {
            if (viewModel.orderLiveData.value == null && !isFinishing) sheetHelper.showAt(findViewById(R.id.orderSections))
        }
    }

    /**
     * Binds [order] to the status and what's-next sections. An ACTIVE order gets the tap-to-collect
     * countdown to the start of its redeem window, after which it can be collected; any other state
     * hides the collect controls.
     */
    private fun showOrder(order: Order) {
        sheetHelper.hide()
        orderState = order.state
        lastState = order.state.name
        // The swiper is added only once, since a view that already has a parent can't be added
        // again; later emissions only rebind the sections.
        if (swiperHelper.parent == null) {
            swiperHelper.setSections(listOf(redeemerHelper, collectHelper))
            findViewById<FrameLayout>(R.id.orderSections).addView(swiperHelper)
        }
        redeemerHelper.bindOrder(order)
        collectHelper.bindOrder(order)

        val tapToCollectView = findViewById<LinearLayout>(R.id.tapToCollectView)
        // Any state other than ACTIVE stops the countdowns and hides the collect, info and
        // redeemer views; clearing collectTimer lets them start again if the order later turns
        // ACTIVE.
        if (order.state != OrderState.ACTIVE) {
            collectTimer?.cancel()
            tapToCollectTimer?.cancel()
            collectTimer = null
            swipeActive = false
            tapToCollectView.visibility = View.GONE
            findViewById<View>(R.id.orderInfoView).visibility = View.GONE
            findViewById<View>(R.id.orderRedeemer).visibility = View.GONE
            return
        }
        // the timers run once per screen; a refresh of the same order keeps them
        if (collectTimer != null) return
        swipeActive = true
        // The redeem interval wins over the pickup interval. Example: a start 10 minutes ahead
        // gives both timers 10 minutes, while a start already past is clamped to 0 and gives them
        // zero length.
        val untilStart = ((order.redeemInterval ?: order.pickupInterval)?.intervalStart.parse() - now()).coerceAtLeast(0)
        tapToCollectView.visibility = View.VISIBLE
        findViewById<Button>(R.id.tapToCollectBtn).isEnabled = false
        tapToCollectTimer = TapToCollectTimer(untilStart, this).start()
        collectTimer = CollectCountdownTimer(untilStart, this).start()
    }

    private fun openContactUs(){
        val order = viewModel.orderLiveData.value
        if(order == null) return
        val entryData = ContactUsEntryData().apply { orderId = order.orderId }
        val intent = Intent(this, ContactUsActivity::class.java)
        intent.putExtra("entryData", entryData)
        startActivityForResult(intent, 1000)
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(tooltipVisible){
            tooltipVisible = false
            val animator = findViewById<LinearLayout>(R.id.tooltip)
                .animate()
                .alpha(0f)
                .yBy(-dpToPx(16).toFloat())
                .setDuration(250)

            val listener = AnimationEndListener2()
            listener.onEnd = TooltipDismissListener(this)
            animator
                .setListener(listener)

        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Logs the activation and fades the tap-to-collect view over 250 ms; when the fade ends, it
     * hands the order id to AnimationEndAction along with the value 1.
     */
    fun collectOrder() {
        EventTrackingManager.logEventWithProperties(AnalyticsEvent.ACTION_COLLECTION_ACTIVATED, null)

        // Throws if no order has loaded yet; reading the id before the fade gives the end action
        // the order shown at tap time.
        val collectOrderId  = viewModel.orderLiveData.value!!.orderId
        val animator = findViewById<LinearLayout>(R.id.tapToCollectView)
            .animate()
            .alpha(0f)
            .setDuration(250)
        val listener = AnimationEndListener2()
        listener.onEnd = { AnimationEndAction(this, 1, collectOrderId).accept(it) }
        animator.setListener(listener).start()
    }

    /** The view with [id]; the tap-to-collect fade's end action looks its views up through it. */
    fun findCachedView(id: Int): View? = findViewById(id)
}
