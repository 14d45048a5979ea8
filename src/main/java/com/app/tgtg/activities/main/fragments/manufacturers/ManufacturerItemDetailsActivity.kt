/*
 * Shows one manufacturer item, loaded through ItemViewViewModel, and hosts the embedded checkout
 * for it. LiveData streams from the view model drive handler objects that update the screen, and
 * loadItem is called once the observers are registered. Google Pay, 3-D Secure and Venmo
 * callbacks, activity results and redirect intents are passed to the CheckoutFragment stored under
 * the tag "EmbeddedPaymentFragment"; when no such fragment exists they are dropped. A pending
 * payment saved in AppPreferences can be resumed on first creation and is cleared when the
 * activity is destroyed.
 */
package com.app.tgtg.activities.main.fragments.manufacturers

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import animation.ExpansionUpdateListener
import app.checkout.CheckoutFragment
import app.checkout.EmbeddedCheckoutFragment
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewViewModel
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.ThreeDSecureListener
import com.braintreepayments.api.ThreeDSecureResult
import com.braintreepayments.api.VenmoAccountNonce
import com.braintreepayments.api.VenmoListener
import databinding.ActivityManufacturerItemDetailsBinding
import app.bottomsheet.ErrorDialogFragment
import app.bottomsheet.LoadingModalPopup
import app.bottomsheet.WaitingThirdPartyDialog
import app.rx.Subscription
import androidx.lifecycle.Observer
import app.manufacturer.details.WindowInsetsApplier
import itemdetails.BaseItemDetailsActivity
import itemdetails.EmptyStateHandler
import app.manufacturer.details.StoreLoadCallback
import app.manufacturer.details.ItemDetailsEndViewElevation
import app.manufacturer.details.ItemDetailsTransitionElevation
import itemdetails.ItemStateHandler
import itemdetails.PickupStateHandler
import paymentstate.PaymentStateListener
import preferences.AppPreferences
import utils.DateParser
import app.common.DiscoverNavigationDialog
import utils.MotionTransitionListener
import utils.ViewUtils

class ManufacturerItemDetailsActivity
    : BaseItemDetailsActivity(),
    ErrorDialogFragment.Listener,
    WaitingThirdPartyDialog.CancelListener,
    PaymentStateListener,
    GooglePayListener,
    ThreeDSecureListener,
    VenmoListener {

    // Assigned in onCreate; updateActionButton and animateExpansion read it, so neither may run
    // before onCreate.
    lateinit var binding: ActivityManufacturerItemDetailsBinding
    // Hidden when the window detaches, if one is set.
    var embeddedSession: LoadingModalPopup? = null

    // Activity-scoped view model, so flags such as shouldRefresh and expanded outlive
    // configuration changes.
    val itemViewModel: ItemViewViewModel by viewModels()

    // When other activities sit below this one, finishing returns to them. At the task root,
    // finishing would leave the app, so a discover dialog is shown instead and finishes the
    // activity itself. The slide animation is applied in both cases.
    val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!isTaskRoot) {
                finish()
            } else {
                DiscoverNavigationDialog(this@ManufacturerItemDetailsActivity).apply {
                    setScreenType(DiscoverNavigationDialog.ScreenType.DISCOVER)
                    finishActivity = true
                }.show()
            }
            overridePendingTransition(
                R.anim.slide_in_from_left_to_right,
                R.anim.slide_out_from_left_to_right
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hardware acceleration is requested only on API levels above N_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }

        binding = ActivityManufacturerItemDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(backPressCallback)

        // Read before loading so the payment resume below can depend on it.
        val shouldResumePayment = intent.getBooleanExtra("resumePaymentFlow", false)

        // Observers are attached with this activity as lifecycle owner before loadItem runs, so
        // the first emissions reach them.
        itemViewModel.item.observe(this, ItemStateHandler(this))

        itemViewModel.pickupData.observe(this, PickupStateHandler(this))

        itemViewModel.loadErrorLiveData.observe(this, Observer(StoreLoadCallback(this)))

        itemViewModel.emptyData.observe(this, EmptyStateHandler(this))

        binding.shareButton.setOnClickListener { shareItem() }

        // The lambda parameter is the clicked view, passed on to toggleFavoriteIcon.
        binding.favoriteButton.setOnClickListener { value ->
            toggleFavoriteIcon(value)
        }

        binding.actionButton.setOnClickListener { openCheckoutForm() }

        itemViewModel.loadItem()

        // The savedInstanceState check shows the checkout only on first creation. After recreation
        // the fragment manager restores the existing fragment, and showing it again would add a
        // second copy.
        if (shouldResumePayment && savedInstanceState == null) {
            val session = AppPreferences.loadPendingPayment()
            // The tag "EmbeddedPaymentFragment" is the one every forwarding method below looks up.
            CheckoutFragment.newInstance(
                paymentId = session.paymentId,
                paymentToken = session.paymentToken,
                paymentMethod = session.paymentMethod,
                paymentProvider = session.paymentProvider,
                paymentPayload = session.paymentPayload,
                returnUrl = "adyencheckout://com.app.tgtg.itemview"
            ).show(supportFragmentManager, "EmbeddedPaymentFragment")
        }

        // Applies incoming window insets through WindowInsetsApplier. The subscription is handed
        // to addDisposable rather than kept in a field.
        val eventStream = contentMargins()
        val subscription = Subscription(WindowInsetsApplier(this))
        eventStream.subscribe(subscription)
        addDisposable(subscription)

        binding.motionLayout.setTransitionListener(
            MotionTransitionListener(
                ItemDetailsTransitionElevation(this),
                ItemDetailsEndViewElevation(this)
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, including recreation, so the saved pending payment lasts
        // only as long as this instance.
        AppPreferences.clearPendingPayment()
        backPressCallback.remove()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        embeddedSession?.also { it.hide() }
    }

    // An intent carrying "item_id" is for a different item, so the activity restarts with that
    // intent. Any other non-null intent is treated as a payment redirect and handed to the
    // checkout fragment's redirect component.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        when {
            intent?.hasExtra("item_id") == true -> {
                finish()
                startActivity(intent)
                overridePendingTransition(
                    R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left
                )
            }

            intent != null -> {
                (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?)?.also { fragment ->
                    fragment.redirectComponentLazy.value.handleIntent(intent)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // A reload happens only when the view model has set shouldRefresh.
        if (itemViewModel.shouldRefresh) {
            itemViewModel.loadItem()
        }
    }

    override fun trackItemView() {
        sendKnowAnalytics("Item_View")
    }

    // The nonce goes to the embedded checkout fragment; if that fragment is not present, the
    // result is discarded.
    override fun onGooglePaySuccess(nonce: PaymentMethodNonce) {
        (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?)?.also { fragment ->
            fragment.handlePaymentMethodNonce(nonce)
        }
    }

    // Failures use the same handler as successes, passing the error by name instead of a nonce.
    override fun onGooglePayFailure(error: Exception) {
        (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?)?.also { fragment ->
            fragment.handlePaymentMethodNonce(error = error)
        }
    }

    override fun onThreeDSecureFailure(error: Exception) {
        (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?)?.also { fragment ->
            fragment.handleThreeDSecureResult(error = error)
        }
    }

    override fun onVenmoFailure(error: Exception) {
        (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?)?.also { fragment ->
            fragment.handleVenmoResult(error = error)
        }
    }

    override fun onThreeDSecureSuccess(result: ThreeDSecureResult) {
        (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?)?.also { fragment ->
            fragment.handleThreeDSecureResult(result)
        }
    }

    override fun onVenmoSuccess(nonce: VenmoAccountNonce) {
        (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?)?.also { fragment ->
            fragment.handleVenmoResult(nonce)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1245 is forwarded; other results stop at the superclass.
        if (requestCode == 1245) {
            (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?)?.also { fragment ->
                fragment.handleActivityResult(resultCode, data)
            }
        }
    }

    // Waits 500 ms on the main thread before reloading the item, so the reload comes after the
    // cancellation rather than racing it.
    override fun onCancelRequested(orderId: String?) {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                itemViewModel.loadItem()
            },
            500
        )
    }

    // Calls dismiss only while the fragment is added, so it is not dismissed when it is no longer
    // attached.
    override fun dismissPaymentFragment() {
        (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?)?.also { fragment ->
            if (fragment.isAdded) {
                fragment.dismiss()
            }
        }
    }

    // Shown under the tag "CHECKOUT", not "EmbeddedPaymentFragment", so the payment callbacks
    // above never reach these fragments.
    override fun onNoPaymentProvider(item: Item, source: String) {
        EmbeddedCheckoutFragment.newNoProviderInstance(
            item = item,
            enterFrom = source,
            returnUrl = "adyencheckout://com.app.tgtg.itemview"
        ).show(supportFragmentManager, "CHECKOUT")
    }

    override fun onCheckoutCancelled(item: Item, source: String, dismissParent: Boolean) {
        // dismissParent is passed on as orderCreationDialog.
        EmbeddedCheckoutFragment.newCancelInstance(
            item = item,
            enterFrom = source,
            returnUrl = "adyencheckout://com.app.tgtg.itemview",
            orderCreationDialog = dismissParent
        ).show(supportFragmentManager, "CHECKOUT")
    }

    override fun onCheckoutAborted(item: Item, source: String) {
        EmbeddedCheckoutFragment.newAbortedInstance(
            item = item,
            enterFrom = source,
            returnUrl = "adyencheckout://com.app.tgtg.itemview"
        ).show(supportFragmentManager, "CHECKOUT")
    }

    // Puts the button into a final state: the text comes from the current item, and the button is
    // disabled with its click listener removed. item.value!! throws if called before the item has
    // loaded.
    fun updateActionButton() {
        with(binding.actionButton) {
            text = ViewUtils.getButtonText(
                this@ManufacturerItemDetailsActivity,
                itemViewModel.item.value!!,
                useRedesignCopy = true
            )
            isEnabled = false
            setOnClickListener(null)
        }
    }

    // Builds the list of "need to know" tags for the item and logs them with the source. Example:
    // weCare true, packaging MUST_BRING_PACKAGING and a pickup start in the future give
    // ["Allergens", "Container_Required", "Future_Item"]. A null item still logs the event, with
    // an empty list.
    fun sendKnowAnalytics(source: String) {
        val enterProperty = itemViewModel.savedStateHandle.get<String>("enter_from")
        // Screens entered from "donation" send no event.
        if (enterProperty == "donation") return
        val item = itemViewModel.item.value
        val knowProperty = ArrayList<String>()
        // A null weCare adds nothing; true adds "Allergens" and false adds "Surprise".
        item?.store?.weCare?.apply { knowProperty += if (this) "Allergens" else "Surprise" }
        item?.information?.packagingOption?.apply {
            // Other packaging options add no tag.
            when (this) {
                PackagingOptions.ADDITIONAL_CHARGES_MAY_APPLY -> knowProperty.add("Bag_Fee")
                PackagingOptions.ADDITIONAL_CHARGES_MANDATED -> knowProperty.add("Bag_Fee_Mandated")
                PackagingOptions.MUST_BRING_PACKAGING -> knowProperty.add("Container_Required")
                else -> {
                }
            }
        }
        item?.pickupInterval?.apply {
            // Marked "Future_Item" only when the pickup interval starts after now.
            if (DateParser.isInFuture(intervalStart)) {
                knowProperty.add("Future_Item")
            }
        }
        EventTrackingManager.logEventWithProperties(
            AnalyticsEvent.SCREEN_NEED_TO_KNOW,
            mapOf(
                "Source" to source,
                "Manufacturers_Item" to true,
                "Know_Type" to knowProperty
            )
        )
    }

    companion object {
        const val defaultValue = 0

        /**
         * Animates the details container between collapsed and its measured height over 250 ms.
         * Example: with a height of 400, expanding goes from 0 to 400 and collapsing from 400 to
         * 0. ExpansionUpdateListener receives the activity, 1 and this animator.
         */
        @JvmStatic
        fun animateExpansion(
            activity: ManufacturerItemDetailsActivity,
            isExpand: Boolean
        ) {
            val valueFirst = if (isExpand) 0f else activity.binding.detailsContainer.height.toFloat()
            val valueSecond = if (isExpand) activity.binding.detailsContainer.height.toFloat() else 0f

            ValueAnimator.ofFloat(valueFirst, valueSecond).apply {
                addUpdateListener(ExpansionUpdateListener(activity, 1, valueAnimator = this))
                duration = 250L
            }.start()

            // The flag is set as soon as the animation starts, not when it ends.
            activity.itemViewModel.expanded = isExpand
        }
    }
}
