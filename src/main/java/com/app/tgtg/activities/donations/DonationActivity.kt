/*
 * Shows a donation item and hosts the checkout used to pay for it. onCreate takes the item from
 * the intent, either as a parcelable or by fetching it by id, and finishes with a toast when
 * neither works. It then fills the header, wires the back and pay buttons, reopens a stored
 * pending payment on request and slides in the bottom bar. Google Pay, Venmo and 3-D Secure
 * callbacks, activity results with request code 1245 and new intents are forwarded to the
 * CheckoutFragment under the "EmbeddedPaymentFragment" tag, and are dropped when none is shown.
 * Cancelled, aborted and no-provider outcomes each open a new EmbeddedCheckoutFragment under the
 * "CHECKOUT" tag.
 */
package com.app.tgtg.activities.donations

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.g
import androidx.activity.viewModels
import utils.ViewHelpers
import androidx.lifecycle.lifecycleScope

import app.checkout.CheckoutFragment
import app.checkout.EmbeddedCheckoutFragment
import paymentstate.PaymentStateListener
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.bottomsheet.ErrorDialogFragment
import app.bottomsheet.WaitingThirdPartyDialog
import app.donation.DonationBaseActivity
import app.donation.ItemFetchCoroutine
import app.donation.ItemLiveData

import base.BaseActivity

import preferences.AppPreferences

import common.AnimationEndListener
import app.common.DiscoverNavigationDialog
import utils.ViewUtils

import com.adyen.checkout.redirect.RedirectComponent
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.ThreeDSecureResult
import com.braintreepayments.api.VenmoAccountNonce
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.ThreeDSecureListener
import com.braintreepayments.api.VenmoListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import app.rx.Subscription

class DonationActivity : DonationBaseActivity(), ErrorDialogFragment.Listener, WaitingThirdPartyDialog.CancelListener, PaymentStateListener, GooglePayListener, VenmoListener, ThreeDSecureListener {
    /**
     * Obtained through viewModels(), so it outlives configuration changes; its donation is read by
     * the header, the pay button, the checkout callbacks and reloadDonation.
     */
    val viewModel: ItemLiveData by viewModels()

    /**
     * Enabled from construction. When other activities sit below this one in the task it just
     * finishes; as task root it shows the discover dialog with finishActivity set instead. The
     * slide transition is applied in both branches.
     */
    private val backCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!isTaskRoot) {
                    finish()
                } else {
                    val discoverNavigationDialog = DiscoverNavigationDialog(this@DonationActivity)
                    discoverNavigationDialog.setScreenType(DiscoverNavigationDialog.ScreenType.DISCOVER)
                    discoverNavigationDialog.finishActivity = true
                    discoverNavigationDialog.show()
                }
                overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.donation_view)

        // The on-screen back button also calls the dispatcher, so both paths end up in
        // backCallback.
        onBackPressedDispatcher.addCallback(backCallback)
        // The parcelable extra takes precedence over the id; an intent with neither ends the
        // screen at once.
        if (intent.hasExtra("donation")) {
            // The extra must hold a non-null item, or the !! throws.
            viewModel.donation = intent.getParcelableExtra("donation")!!
        } else if (intent.hasExtra("itemId")) {
            // Runs the item fetch on the IO dispatcher but blocks the main thread until it
            // returns. If it throws, viewModel.donation keeps the value it had before (a rotation
            // keeps it); without one the screen ends as it does without an id.
            val itemId = intent.getStringExtra("itemId")!!
            // Only the id was passed, so the item is loaded synchronously
            try {
                val result =
                    runBlocking(Dispatchers.IO) {
                        ItemFetchCoroutine(itemId).invokeSuspend()
                    }
                viewModel.donation = result
            } catch (_: Exception) {
                // Reading donation fails only when none was ever set, e.g. on a first launch;
                // after a rotation the earlier value is kept and the screen carries on.
                if (runCatching { viewModel.donation }.isFailure) {
                    Toast.makeText(this@DonationActivity, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
                    finishAfterTransition()
                    return
                }
            }
        } else {
            Toast.makeText(this@DonationActivity, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
            finishAfterTransition()
            return
        }
        // Read only after the item is resolved, because the early returns above skip everything
        // below.
        val resumePaymentFlow = intent.getBooleanExtra("resumePaymentFlow", false)

        ViewHelpers.setOnSafeClickListener(findViewById<ImageButton>(R.id.ibBack)) {
            this@DonationActivity.onBackPressedDispatcher.onBackPressed()
        }
        ViewHelpers.setOnSafeClickListener(findViewById<Button>(R.id.btnPositive)) {
            // Each tap shows a fresh filler checkout for the current donation under the "CHECKOUT"
            // tag.
            EmbeddedCheckoutFragment.newFillerInstance(viewModel.donation, "donation", RETURN_URL, null).show(supportFragmentManager, "CHECKOUT")
        }

        // Reopened only on first creation; after recreation the fragment manager restores any
        // fragment that was already shown.
        if (resumePaymentFlow && savedInstanceState == null) {
            // The stored pending payment supplies id, token, method, provider and payload in the
            // order CheckoutFragment.newInstance takes them.
            val prefs = AppPreferences.loadPendingPayment()
            val fragment =
                CheckoutFragment.newInstance(
                    prefs.paymentId,
                    prefs.paymentToken,
                    prefs.paymentMethod,
                    prefs.paymentProvider,
                    prefs.paymentPayload,
                    "",
                )

            // This tag must stay equal to the one used in the Google Pay, 3-D Secure and Venmo
            // callbacks, dismissPaymentFragment, onActivityResult and onNewIntent, or their results
            // are dropped.
            fragment.show(supportFragmentManager, "EmbeddedPaymentFragment")
        }

        // The logo, store name and description come from the donation; the two !! throw if either
        // text is null.
        ViewUtils.loadImage(this, viewModel.donation.information.logoPicture.currentUrl, findViewById(R.id.donationLogo))
        findViewById<TextView>(R.id.donationTitle).text = viewModel.donation.store.storeNameAndBranch!!
        findViewById<TextView>(R.id.localDescription).text = viewModel.donation.information.description!!

        val bottomNav = findViewById<LinearLayout>(R.id.bottomNav)
        // Heights are zero before the first layout pass, so the slide is built in a listener that
        // removes itself and runs once.
        bottomNav.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        bottomNav.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // The bar starts 1.5 times its own height below its place and slides up to
                        // rest; for a 120 px bar it starts 180 px lower.
                        val translateAnimation =
                            TranslateAnimation(
                                0f,
                                0f,
                                (findViewById<LinearLayout>(R.id.bottomNav).height * 1.5).toFloat(),
                                0f,
                            )
                        translateAnimation.duration = 500
                        translateAnimation.setAnimationListener(
                                AnimationEndListener(
                                    { findViewById<LinearLayout>(R.id.bottomNavLayout).visibility = View.VISIBLE },
                                    { findViewById<ImageView>(R.id.bottomNavShadow).visibility = View.VISIBLE },
                                ),
                            )
                        // The no-argument Handler posts to this thread's looper, so the slide
                        // starts 500 ms after the first layout, on the main thread.
                        Handler().postDelayed({
                            findViewById<LinearLayout>(R.id.bottomNavLayout).startAnimation(translateAnimation)
                        }, 500)
                    }
                },
            )

        // Each margins value from contentMargins moves the back button and title down by its top
        // inset and lifts the pay button by its bottom inset.
        val rxEventManager = contentMargins()
        val witnesses =
            Subscription<BaseActivity.ContentMargins> { margins ->
                ViewHelpers.setMargins(findViewById<LinearLayout>(R.id.ibBackContainer), margins.top, 0, 13)
                ViewHelpers.setMargins(findViewById<TextView>(R.id.titleEnd), margins.top, 0, 13)
                ViewUtils.applyMargins(findViewById<Button>(R.id.btnPositive), margins.bottom)
            }
        rxEventManager.subscribe(witnesses)

        addDisposable(witnesses)

        // Logged once per successful onCreate, including after rotation; the early returns above
        // skip it.
        EventTrackingManager.logEventWithProperties(
            AnalyticsEvent.SCREEN_DONATION,
            null,
        )
    }

    /**
     * The safe cast yields null when no fragment has the tag, so the result is dropped; a fragment
     * of another type under this tag would throw.
     */
    override fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce) {
        val fragment = supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?
        fragment?.handlePaymentMethodNonce(paymentMethodNonce)
    }

    override fun onThreeDSecureSuccess(threeDSecureResult: ThreeDSecureResult) {
        val fragment = supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?
        fragment?.handleThreeDSecureResult(threeDSecureResult)
    }

    override fun onVenmoSuccess(venmoAccountNonce: VenmoAccountNonce) {
        val fragment = supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?
        fragment?.handleVenmoResult(venmoAccountNonce)
    }

    /**
     * Error counterparts of the three results above: each failure goes to the matching handler as its error
     * argument.
     */
    override fun onThreeDSecureFailure(e: Exception) {
        val fragment = supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?
        fragment?.handleThreeDSecureResult(error = e)
    }

    override fun onVenmoFailure(e: Exception) {
        val fragment = supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?
        fragment?.handleVenmoResult(error = e)
    }

    override fun onGooglePayFailure(e: Exception) {
        val fragment = supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?
        fragment?.handlePaymentMethodNonce(error = e)
    }

    /**
     * Dismissing is a no-op when no CheckoutFragment is shown.
     */
    override fun dismissPaymentFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?
        fragment?.dismiss()
    }

    /**
     * Each outcome opens a new EmbeddedCheckoutFragment built from the item and checkout type it
     * reports, with the same return URL as the pay button.
     */
    override fun onCheckoutCancelled(
        item: Item,
        checkoutType: String,
        retryAllowed: Boolean,
    ) {
        EmbeddedCheckoutFragment.newCancelInstance(item, checkoutType, RETURN_URL, retryAllowed).show(supportFragmentManager, "CHECKOUT")
    }

    override fun onCheckoutAborted(
        item: Item,
        checkoutType: String,
    ) {
        EmbeddedCheckoutFragment.newAbortedInstance(item, checkoutType, RETURN_URL).show(supportFragmentManager, "CHECKOUT")
    }

    override fun onNoPaymentProvider(
        item: Item,
        checkoutType: String,
    ) {
        EmbeddedCheckoutFragment.newNoProviderInstance(item, checkoutType, RETURN_URL).show(supportFragmentManager, "CHECKOUT")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Other request codes go only to super.
        if (requestCode == 1245) {
            val fragment = supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?
            fragment?.handleActivityResult(resultCode, intent)
        }
    }

    /**
     * Reading the lazy value creates the redirect component if the fragment has not built it yet,
     * so the intent can still be handled.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val fragment = supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as CheckoutFragment?
            val redirectComponent = fragment?.redirectComponentLazy?.value as RedirectComponent?
            redirectComponent?.handleIntent(intent)
        }
    }

    /**
     * Posts the runnable built by g after 500 ms on the main looper; paymentMethod is not read
     * here.
     */
    override fun onCancelRequested(paymentMethod: String?) {
        Handler().postDelayed(
            g(
                5,
                this,
            ),
            500,
        )
    }

    /** Loads the donation's item again (run by g(5, this) after a cancel); a failed fetch keeps the old one. */
    fun reloadDonation() {
        // The id is read before launching, so the fetch uses the item shown at the time of the
        // call.
        val itemId = viewModel.donation.information.itemId
        // lifecycleScope cancels the fetch when the activity is destroyed, so donation is never
        // assigned afterwards.
        lifecycleScope.launch {
            try {
                // Only the network call runs on IO; the assignment happens back on the main
                // thread.
                viewModel.donation = withContext(Dispatchers.IO) { ItemFetchCoroutine(itemId).invokeSuspend() }
            } catch (_: Exception) {
            }
        }
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the dispatcher drops its reference to this activity's
        // callback.
        backCallback.remove()

        super.onDestroy()
    }

    companion object {
        /** Read by the first commit's dispatcher (ConsumerAdapter) as a class-init trigger. */
        @JvmField
        val noFlags = 0

        /**
         * Return address handed to every EmbeddedCheckoutFragment created here; redirect results
         * reach this activity through onNewIntent.
         */
        private const val RETURN_URL = "adyencheckout://com.app.tgtg.donation"
    }
}
