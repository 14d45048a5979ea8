/*
 * Decides which screen the app opens at launch, then hands over to it. onCreate reads whether the
 * starting intent carries a "destination" or a "DeepLinkPayload" extra. Once the
 * legacy-preferences migration is confirmed, possibly after MigrationDialog, it calls
 * routeFromIntent. For a signed-in user that resumes a recent donation, follows the named
 * destination, maps the deep-link payload onto a screen, or falls back to showSplash; signed-out
 * users go through routeToLogin, which can first complete a pending login polling through
 * LoginViewModel. onResume queries the Play in-app update manager, and an update result under
 * request code 1268 re-runs the routing.
 */
package com.app.tgtg.activities.login

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import base.BaseActivity
import com.adyen.checkout.card.m_2
import com.app.tgtg.R
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.login.optin.OptInActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import contactus.ContactReason
import contactus.ContactUsEntryData
import contactus.ContactUserType
import app.deeplink.DeepLinkPayload
import app.optin.OptInContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import formatting.PriceFormatter
import prefs.PreferenceUtils
import preferences.AppPreferences
import theme.ThemeHolder
import app.common.DiscoverNavigationDialog
import utils.ViewUtils
import order.dao.ErrorSettingsRouter
import user.OptInManager
import order.dao.UserManager
import work.WorkScheduler
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope on the main thread, backed by a SupervisorJob, so a failing child
 * coroutine does not cancel the others started from this screen.
 */
class SplashActivity : BaseActivity(), CoroutineScope {
    /**
     * Created lazily and scoped to this activity; in this class it is only used by routeToLogin to
     * run the login polling.
     */
    private val viewModel: LoginViewModel by viewModels()

    companion object {
        const val ACTIVITY_NONE = 0
    }

    /**
     * This is a getter rather than a stored value, so it is evaluated on each access; that is why
     * referring to job, which is declared below, is fine by the time launch reads it.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private val job = SupervisorJob()

    /**
     * Set once in onCreate from the presence of the "DeepLinkPayload" extra; read by
     * routeFromIntent, isFromWidget and the LoginActivity extras.
     */
    private var hasDeepLink = false

    /**
     * Set once in onCreate from the presence of the "destination" extra; routeFromIntent checks it
     * before hasDeepLink, so a destination wins when both extras are present.
     */
    private var hasDestination = false
    /**
     * Assigned in onCreate and read in onResume, which the activity lifecycle always runs after
     * onCreate, so the lateinit is initialised by then.
     */
    private lateinit var updateManager: AppUpdateManager
    /**
     * Opens the main screen with the splash destination, and closes this screen: Back from the main
     * screen leaves the app.
     */
    fun showSplash(){
        // The flag is set inside apply before show(), so the dialog already has it when it is
        // shown.
        DiscoverNavigationDialog(this, destination = DiscoverNavigationDialog.Destination.SHOW_SPLASH).apply { finishActivity = true }.show()
    }

    /**
     * Checks in a fixed order and takes the first match: signed-out user, recent donation, named
     * destination, deep-link payload, otherwise the main screen via showSplash.
     */
    private fun routeFromIntent() {
        launch {
        }
        // Signed-out users skip every other case below and go to routeToLogin, even when a
        // destination or deep link is present.
        if (UserManager.isLoggedIn()){
            // A start date of 0 means no donation is recorded. Otherwise the donation counts as in
            // progress for 12 minutes, which is 720000 ms. Example: started 300000 ms ago, 300000
            // < 720000, so it is resumed; started 900000 ms ago, so the destination and deep-link
            // checks run instead.
            if(AppPreferences.donationState().lastDonationStartDate != 0L
                && System.currentTimeMillis() - AppPreferences.donationState().lastDonationStartDate <
                    TimeUnit.MINUTES.toMillis(12L)){
                // If the stored donation deep link equals this exact string, the item is reopened
                // with the donation options and no source information. Any other stored link
                // resumes the payment in DonationActivity instead.
                if ("adyencheckout://com.app.tgtg.itemview" == AppPreferences.donationState().lastDonationDeeplink){
                    PriceFormatter.openItem(
                        this,
                        AppPreferences.donationState().itemId,
                        source = null,
                        sourceType = null,
                        showDonation = true,
                        openCharityDonation = true)
                }else {
                    //Donation flow is in Progress, resume the Donation flow directly
                    val itemId = AppPreferences.donationState().itemId
                    // DonationActivity receives the saved item id and resumePaymentFlow = true,
                    // then the splash finishes so Back does not return here.
                    val intent = Intent(this, DonationActivity::class.java)
                    intent.putExtra("itemId", itemId)
                    intent.putExtra("resumePaymentFlow", true)
                    startActivity(intent)
                    overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                    finish()
                }
            }else if (hasDestination) {
                // Compared as exact strings. "favorites" and "favourites" lead to the same tab,
                // while "home" and any unknown value lead to the main screen.
                when (intent?.getStringExtra("destination")) {
                    "home" -> {
                        showSplash()
                    }
                    "favorites" -> {
                        DiscoverNavigationDialog(this, screenType = DiscoverNavigationDialog.ScreenType.FAVORITES).show()
                        // The fade replaces the default transition of whatever was started while
                        // the dialog was shown.
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    }
                    "favourites" -> {
                        DiscoverNavigationDialog(this, screenType = DiscoverNavigationDialog.ScreenType.FAVORITES).show()
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    }
                    "rating" -> {
                        // If a stock_id is given, that order opens in OrderActivity flagged as
                        // coming from a rating notification. Without it, the order list opens. If
                        // the key is present but its value is null, let does nothing and only the
                        // finish below runs.
                        if (intent?.hasExtra("stock_id") == true) {
                            val stockId = intent?.getStringExtra("stock_id")

                            stockId?.let{
                                val intent = Intent(this, OrderActivity::class.java)
                                intent.putExtra("ORDERID", it)
                                intent.putExtra("from_rating_notification", true)
                                startActivityForResult(intent, 333)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                finish()
                                overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                            }
                        } else {
                            startActivityForResult(Intent(this, OrderListActivity::class.java), 1000)
                            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                        }
                    }
                    else -> {
                        showSplash()
                    }
                }
                // The destination's screen stands in for this one.
                finish()
            }
            else if (hasDeepLink) {
                // A missing payload falls through to the run block, which shows the main screen
                // and finishes. A payload with a null type shows the main screen at the else
                // branch further down.
                intent.getParcelableExtra<DeepLinkPayload>("DeepLinkPayload")?.let { payload ->
                    if (payload.type != null) {
                        // Turns the raw type into the label sent with the analytics event.
                        // Examples: "stores" with mapType "map" gives "stores/map", with any other
                        // mapType "stores/list"; "storesfilter" with empty search text gives
                        // "stores/filter", otherwise "stores/search". Types not listed, including
                        // "delivery", "home" and "settings" that the dispatch below does handle,
                        // are labelled "root".
                        val type: String = when (payload.type) {
                            "receipts" -> "receipts/list"
                            "storesfavorites" -> "stores/favorites"
                            "stores" -> "stores/".plus(if(payload.mapType == "map") "map" else "list")
                            "storesfilter" -> {
                                if (ViewUtils.isEmpty(payload.filterState?.searchText)) {
                                    "stores/filter"
                                } else {
                                    "stores/search"
                                }
                            }
                            "storesdetails" -> "stores/details"
                            "item" -> "item"
                            "receiptsdetails" -> "receipts/details"
                            "receiptslast" -> "receipts/last"
                            "receiptsrate" -> "receipts/rate"
                            "unlockhidden" -> "unlock/hidden"
                            "storecollaboration" -> "store/collaboration"
                            "store" -> "store"
                            "discover/bucket" -> "discover/bucket"
                            "me/orderhistory" -> "me/orderhistory"
                            "contactus/order" -> "contactus/order"
                            "how-it-works" -> "how-it-works"
                            "me/impact-money" -> "me/impact-money"
                            "me/impact-co2" -> "me/impact-co2"
                            "contactus" -> "contactus"
                            "me" -> "me"
                            "login/accept" -> "login/accept"
                            "blog" -> "blog"
                            "campaigncode" -> "campaign/code"
                            "partnerlogin" -> "partnerlogin"
                            "root" -> "root"
                            "email-confirmation" -> "email-confirmation"
                            else -> "root"
                        }

                        // The Bucket property carries the payload value only for
                        // "discover/bucket"; for every other type it is null.
                        val bucket: String? = if ("discover/bucket" == payload.type) {
                            payload.value
                        } else null

                        // Tracked before any navigation, so every payload with a type is logged,
                        // including those that end on the main screen.
                        EventTrackingManager.trackEvent(
                            AnalyticsEvent.DEEPLINK_OPENED,
                            mapOf("Deeplink_Type" to type, "Bucket" to bucket))

                        // Dispatches on the raw payload.type, not on the analytics label above, so
                        // the two lists must be kept in step by hand.
                        when (payload.type) {
                            "receipts" -> {
                                // "receipts", "receiptslast" and "me/orderhistory" all open the
                                // same order list under request code 1000.
                                startActivityForResult(Intent(this@SplashActivity, OrderListActivity::class.java), 1000)
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }
                            "receiptsdetails" -> {
                                // The same as "receiptsrate" below, except that
                                // from_rating_notification is false here.
                                val intent = Intent(this@SplashActivity, OrderActivity::class.java)
                                intent.putExtra("ORDERID", payload.value)
                                intent.putExtra("from_rating_notification", false)
                                startActivityForResult(intent, 333)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                finish()
                                overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                            }
                            "receiptslast" -> {
                                startActivityForResult(Intent(this@SplashActivity, OrderListActivity::class.java), 1000)
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }
                            "receiptsrate" -> {
                                val intent = Intent(this@SplashActivity, OrderActivity::class.java)
                                intent.putExtra("ORDERID", payload.value)
                                intent.putExtra("from_rating_notification", true)
                                startActivityForResult(intent, 333)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                finish()
                                overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                            }
                            "storesfavorites" -> {
                                // fromWidget is true only when the source is exactly "widget".
                                var fromWidget = false
                                if ("widget" == payload.source) {
                                    fromWidget = true
                                }

                                val dialog = DiscoverNavigationDialog(this)
                                dialog.setScreenType(DiscoverNavigationDialog.ScreenType.FAVORITES)
                                dialog.setFromWidget(fromWidget)
                                dialog.show()
                            }
                            "me/orderhistory" -> {
                                startActivityForResult(Intent(this@SplashActivity, OrderListActivity::class.java), 1000)
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }
                            "contactus/order" -> {
                                // Both branches set a consumer reason, the bad-order-experience
                                // sub-reason and fromHelpDesk. Only a non-empty value adds the
                                // order id and turns on auto-contact.
                                val data = ContactUsEntryData()
                                if (payload.value.isNotEmpty()) {
                                    data.orderId = payload.value
                                    data.autoContactEnabled = true
                                    data.reason = ContactUserType.CONSUMER
                                    data.subReason = ContactReason.BAD_ORDER_EXPERIENCE
                                    data.fromHelpDesk = true
                                } else {
                                    data.reason = ContactUserType.CONSUMER
                                    data.subReason = ContactReason.BAD_ORDER_EXPERIENCE
                                    data.fromHelpDesk = true
                                }
                                val intent = Intent(this@SplashActivity, ContactUsActivity::class.java)
                                intent.putExtra("entryData", data)

                                startActivityForResult(intent, 1000)
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }
                            "contactus" -> {
                                startActivity(Intent(this@SplashActivity, ChooseTopicActivity::class.java))
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }
                            "unlockhidden" -> {
                                // The value is passed on as the "code" extra only when it is
                                // non-null; the activity starts under request code 234, whose
                                // result onActivityResult does not act on.
                                val code = payload.value
                                val intent = Intent(this@SplashActivity, VelraTixActivity::class.java)
                                if (code != null) {
                                    intent.putExtra("code", code)
                                }
                                startActivityForResult(intent, 234)

                                overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                                finish()
                            }
                            "how-it-works" -> {
                                // IS_FROM_SIGN_UP is false because this path comes from a deep
                                // link, not from the signup flow.
                                val intent = Intent(this@SplashActivity, HowDoesItWorkActivity::class.java)
                                intent.putExtra("IS_FROM_SIGN_UP", false)
                                startActivity(intent)
                                overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
                            }
                            "stores" -> {
                                // mapType "map" opens the map tab; any other value, including
                                // null, opens the list tab.
                                if ("map" == payload.mapType) {
                                    val dialog = DiscoverNavigationDialog(this)
                                    dialog.setScreenType(DiscoverNavigationDialog.ScreenType.MAP)
                                    dialog.setFromWidget(false)
                                    dialog.show()

                                } else {
                                    val dialog = DiscoverNavigationDialog(this)
                                    dialog.setScreenType(DiscoverNavigationDialog.ScreenType.LIST)
                                    dialog.setFromWidget(false)
                                    dialog.show()
                                }
                            }
                            "storesfilter" -> {

                                // The filter state from the link is handed to the dialog
                                // unchanged, and mapType picks the map or list tab as in "stores".
                                DiscoverNavigationDialog(
                                    this,
                                    screenType = if ("map" == payload.mapType) DiscoverNavigationDialog.ScreenType.MAP else DiscoverNavigationDialog.ScreenType.LIST,
                                    filterState = payload.filterState
                                ).show()
                            }
                            "item" -> {
                                // An empty value opens the main screen instead. Source "delivery"
                                // or "widget" is dropped from source and turned into flags.
                                // Example: source "delivery" gives source null and sourceType
                                // "MANUFACTURER"; "widget" gives source null and
                                // widgetExternalLink "Widget"; any other source is passed through
                                // with sourceType null.
                                if (payload.value.isNotEmpty()) {
                                    var showDelivery = false
                                    var fromWidget = false
                                    if ("widget" == payload.source) {
                                        fromWidget = true
                                    }
                                    if ("delivery" == payload.source) {
                                        showDelivery = true
                                    }
                                    PriceFormatter.openItem(
                                        this,
                                        payload.value,
                                        source = when {
                                            showDelivery || fromWidget -> null
                                            else -> payload.source
                                        },
                                        sourceType = if(showDelivery) "MANUFACTURER" else null,
                                        listPosition = payload.listPosition,
                                        openTabView = true,
                                        widgetExternalLink = if(fromWidget) "Widget" else null
                                    )
                                } else {
                                    PriceFormatter.openMainScreen(this)
                                }
                            }
                            "storecollaboration" -> {
                                // Handled the same way as "store": a non-empty value opens that
                                // store flagged fromDeepLink, and an empty one opens the main
                                // screen.
                                when {
                                    payload.value.isNotEmpty() -> {
                                        PriceFormatter.openStore(
                                            this,
                                            payload.value,
                                            fromDeepLink = true
                                        )
                                    }
                                    else -> {
                                        PriceFormatter.openMainScreen(this)
                                    }
                                }
                            }
                            "store" -> {
                                when {
                                    payload.value.isNotEmpty() -> {
                                        PriceFormatter.openStore(
                                            this,
                                            payload.value,
                                            fromDeepLink = true
                                        )
                                    }
                                    else -> {
                                        PriceFormatter.openMainScreen(this)
                                    }
                                }
                            }
                            "storesdetails" -> {
                                // Unlike "item", the source is passed through as given and no
                                // widget or delivery flags are set.
                                when {
                                    payload.value.isNotEmpty() -> {
                                        PriceFormatter.openItem(
                                            this,
                                            payload.value,
                                            source = payload.source,
                                            sourceType = null,
                                            openTabView = true)
                                    }
                                    else -> {
                                        PriceFormatter.openMainScreen(this)
                                    }
                                }
                            }
                            "blog" -> {
                                // Network availability is checked first. When online, the blog URL
                                // from the user settings opens in a web view; when offline, a
                                // short toast is shown, and the splash still finishes below in
                                // both cases.
                                if (ViewUtils.isNetworkAvailable(this)) {
                                    EventTrackingManager.trackEvent(AnalyticsEvent.SCREEN_BLOG, null)
                                    PriceFormatter.openWebView(
                                        this,
                                        "blog",
                                        UserManager.getSettings().blogUrl,
                                        R.string.webview_blog_title
                                    )
                                } else {
                                    Toast.makeText(
                                        this,
                                        R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                            "campaigncode" -> {
                                // The whole value is handed over as the voucher code, with no
                                // empty check, and the splash finishes right after.
                                val code = payload.value

                                val intent = Intent(this, AddVoucherActivity::class.java)
                                intent.putExtra("code", code)
                                startActivity(intent)
                                finish()
                            }
                            "email-confirmation" -> {
                                // The value is passed as verificationKey to the main screen with
                                // the SHOW_SPLASH destination.
                                DiscoverNavigationDialog(
                                    this,
                                    destination = DiscoverNavigationDialog.Destination.SHOW_SPLASH,
                                    verificationKey = payload.value
                                ).show()
                            }
                            "discover/bucket" -> if (payload.value.isNotEmpty()) {
                                // The value is used directly as the bucket's FILLER_TYPE; an empty
                                // value opens the main screen instead.
                                val fillerType = payload.value
                                val intent = Intent(this, BrowseBucketActivity::class.java)
                                intent.putExtra("FILLER_TYPE", fillerType)
                                startActivity(intent)
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            } else PriceFormatter.openMainScreen(this)
                            "delivery" -> {
                                // Opens the MANUFACTURER tab, the same screen type that "item"
                                // links with source "delivery" are marked with.
                                val dialog = DiscoverNavigationDialog(this)
                                dialog.setScreenType(DiscoverNavigationDialog.ScreenType.MANUFACTURER)
                                dialog.setFromWidget(false)
                                dialog.show()
                            }
                            "me" -> {
                                val dialog = DiscoverNavigationDialog(this)
                                dialog.setScreenType(DiscoverNavigationDialog.ScreenType.MORE)
                                dialog.setFromWidget(false)
                                dialog.show()
                            }
                            "home" -> {
                                // No screen type is set, so the dialog opens on its own default
                                // tab; only the widget flag is passed.
                                val fromWidget = "widget" == payload.source
                                val dialog = DiscoverNavigationDialog(this)
                                dialog.setFromWidget(fromWidget)
                                dialog.show()
                            }
                            "settings" -> if (payload.mapType == "notifications" || payload.mapType == "email") {
                                startActivity(Intent(this, NotificationSettingsActivity::class.java))
                            } else {
                                startActivity(Intent(this, ProfileActivity::class.java))
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }
                            "me/impact-money" -> {
                                startActivity(Intent(this@SplashActivity, MoneySavedActivity::class.java))
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }
                            "me/impact-co2" -> {
                                startActivity(Intent(this@SplashActivity, Co2eSavedActivity::class.java))
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }
                            else -> {
                                // Types the dispatch does not know, such as "login/accept" for a
                                // signed-in user, end on the main screen.
                                showSplash()
                            }
                        }
                    } else {
                        showSplash()
                    }
                    // Reached after every payload that is present, typed or not, so the splash
                    // never stays under the screen it opened.
                    finish()
                } ?: run {
                    showSplash()
                    finish()
                }
            }
            else {
                // Signed in with no recent donation, destination or deep link: the plain main
                // screen.
                showSplash()
            }
        } else {
            //Check if previous polling ongoing
            routeToLogin()
        }
    }

    /**
     * Reads the payload again from the intent. It returns false when there is no deep link, no
     * payload, or a source other than exactly "widget".
     */
    private fun isFromWidget(): Boolean {
        return if (hasDeepLink) {
            "widget" == intent.getParcelableExtra<DeepLinkPayload>("DeepLinkPayload")?.source
        } else {
            false
        }
    }

    /**
     * Sends the user to LoginActivity, unless the deep link accepts the login of an ongoing polling.
     * In that case the polling is finished first.
     * */
    private fun routeToLogin() {
        // Polling is only completed when a polling id is stored and the link type is
        // "login/accept"; every other case opens LoginActivity with FIRST_RUN false and the
        // deep-link and widget flags.
        intent.getParcelableExtra<DeepLinkPayload>("DeepLinkPayload")?.let { payload ->
            if(AppPreferences.appsettings.getString("currentPollingId", null) != null &&
                "login/accept" == payload.type){
                // Polling starts only when the payload carries a source; it is passed together
                // with the payload value and the stored polling id.
                payload.source?.let{
                    // On success, CORE_LOGGED_IN is tracked, with User_Type "Store" when the
                    // settings hold a store URL and "Consumer" otherwise. On error, the message id
                    // is shown and LoginActivity opens. Both callbacks call clearPolling first, so
                    // the stored polling id is gone before the next screen starts. The id is read
                    // again here; the condition above has just checked that it is non-null.
                    viewModel.launchPolling(
                            it,
                            payload.value,
                            AppPreferences.appsettings.getString("currentPollingId", null)!!,
                            successAction = { wantsNewsletter ->
                                val properties = HashMap<String, String>()
                                properties["Method"] = "Email"
                                properties["User_Type"] =
                                    if (ViewUtils.isEmpty(UserManager.getSettings().myStoreUrl)) "Consumer" else "Store"
                                properties["Verification_Method"] = "Link"
                                EventTrackingManager.trackEvent(AnalyticsEvent.CORE_LOGGED_IN, properties)

                                clearPolling()
                                if (wantsNewsletter){
                                    // Log the completed signup
                                    EventTrackingManager.trackEventWithProperty(AnalyticsEvent.CORE_SIGNUP_COMPLETED,
                                        "Method", "Email"
                                    )
                                    // Logged after the general signup event with the same Method
                                    // property, so both events are sent for one signup.
                                    EventTrackingManager.trackEventWithProperty(AnalyticsEvent.BRAZE_CORE_SIGNUP_COMPLETED,
                                        "Method", "Email"
                                    )
                                    // The newsletter flag from the polling result picks the route:
                                    // a true value is treated as a fresh signup; otherwise the
                                    // login route, which may still ask for the newsletter.
                                    routeAfterSignup()
                                }else {
                                    routeAfterSignupNoNewsletter()
                                }
                            },
                            errorAction = { errorStringId ->
                                clearPolling()
                                Toast.makeText(this, errorStringId, Toast.LENGTH_LONG).show()
                                val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                                intent.putExtra("FIRST_RUN", false)
                                intent.putExtra("FROM_DEEP_LINK", hasDeepLink)
                                intent.putExtra("FROM_WIDGET", isFromWidget())
                                startActivity(intent)
                                finish()
                            }
                        )
                }
            } else {
                val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                intent.putExtra("FIRST_RUN", false)
                intent.putExtra("FROM_DEEP_LINK", hasDeepLink)
                intent.putExtra("FROM_WIDGET", isFromWidget())
                startActivity(intent)
                finish()
            }
        } ?: run {
            val intent = Intent(this@SplashActivity, LoginActivity::class.java)
            intent.putExtra("FIRST_RUN", false)
            intent.putExtra("FROM_DEEP_LINK", hasDeepLink)
            intent.putExtra("FROM_WIDGET", isFromWidget())
            startActivity(intent)
            finish()
        }
    }

    /**
     * Undoes the stored login-in-progress state, so a later launch does not take the
     * "login/accept" polling path with a stale id.
     */
    private fun clearPolling(){
        //remove polling ID and stop the polling work
        PreferenceUtils.putString(AppPreferences.appsettings, "currentPollingId", null)
        m_2.c(AppPreferences.appsettings, "partnerLoginOngoing", false)
        // apply() writes asynchronously, so the flag may not be on disk at the moment the next
        // screen starts.
        AppPreferences.appsettings.edit().putBoolean("emailSignupOngoing", false).apply()
        // Cancels the scheduled work by its name, "UserPolling2", so polling stops along with the
        // stored id.
        WorkScheduler.getInstance(this).cancelWork("UserPolling2")
    }

    /**
     * Route after signup.
     * If the country supports the newsletter Opt-In, route to OptInActivity,
     * otherwise ask for a location if none is set, or show the splash.
     * */
    private fun routeAfterSignup() {
        // Countries that support the opt-in always get the newsletter opt-in with the SIGNUP
        // context. Elsewhere, the location picker runs when no location is set, otherwise the main
        // screen opens.
        if (OptInManager.isCountryIsoSupported(UserManager.getUser().countryIso)) {
            val intent = Intent(this, OptInActivity::class.java)
            intent.putExtra("OPT_IN_TYPE", "newsletter")
            intent.putExtra("OPT_IN_CONTEXT", OptInContext.SIGNUP)
            startActivity(intent)
            finish()
        } else {
            if (!ErrorSettingsRouter.getInstance(this).isLocationSet()) {
                val intent = Intent(this, LocationPickerActivity::class.java)
                intent.putExtra("IS_ONBOARDING", true)
                // The splash is not finished here, so it stays alive to receive the 1212 result,
                // and onActivityResult then opens the main screen.
                startActivityForResult(intent, 1212)
                overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
            } else {
                showSplash()
            }
        }
    }

    /**
     * Route after login.
     * * If the country supports Opt-Ins, route to OptInActivity for the newsletter or for push notifications when needed.
     * * Otherwise ask for a location if none is set, or show the splash.
     * */
    private fun routeAfterSignupNoNewsletter() {
        // The newsletter prompt comes first; the push prompt only shows when the user already
        // wants the newsletter. Example: a newsletter subscriber with notifications disabled gets
        // the "push" opt-in; one with both gets the main screen.
        if (OptInManager.isCountryIsoSupported(UserManager.getUser().countryIso)) {
            if (!UserManager.getUser().wantsNewsletter())  {
                val intent = Intent(this, OptInActivity::class.java)
                intent.putExtra("OPT_IN_TYPE", "newsletter")
                intent.putExtra("OPT_IN_CONTEXT", OptInContext.LOGIN)
                startActivity(intent)
                finish()
            } else if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                val intent = Intent(this, OptInActivity::class.java)
                intent.putExtra("OPT_IN_TYPE", "push")
                intent.putExtra("OPT_IN_CONTEXT", OptInContext.LOGIN)
                startActivity(intent)
                finish()
            } else {
                showSplash()
            }
        } else {
            // Same location fallback as routeAfterSignup, again keeping the splash alive for the
            // 1212 result.
            if (!ErrorSettingsRouter.getInstance(this).isLocationSet()) {
                val intent = Intent(this, LocationPickerActivity::class.java)
                intent.putExtra("IS_ONBOARDING", true)
                startActivityForResult(intent, 1212)
                overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
            } else {
                showSplash()
            }
        }
    }

    /**
     * Request code 1268 (the in-app update): a result of RESULT_OK re-runs the routing, and any
     * other result closes the splash. The location picker of the onboarding (1212) leads on to the main screen. Results
     * for the other request codes started in this class (333, 1000, 234) are not acted on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1268: the in-app update flow that onResume starts.
        if (requestCode == 1268) {
            if (resultCode == Activity.RESULT_OK) {
                routeFromIntent()
            } else  {
                finish()
            }
        } else if (requestCode == 1212) {
            // Any result code from the onboarding location picker, including a cancel, leads to
            // the main screen.
            showSplash()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies before any view is inflated;
        // ThemeHolder then records the same style.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // Store the theme used by the app
        ThemeHolder.currentTheme = R.style.AppTheme

        // Both flags are read once here; routeFromIntent relies on them rather than reading the
        // extras again.
        hasDestination = intent.hasExtra("destination")
        // A rating-notification launch is logged as NOTIFICATION_OPENED before routing, whatever
        // screen it ends on.
        if (intent.hasExtra("from_rating_notification")) {
            EventTrackingManager.trackEvent(
                AnalyticsEvent.NOTIFICATION_OPENED,
                null
            )
        }

        hasDeepLink = intent.hasExtra("DeepLinkPayload")

        // Created before routing because onResume, which always follows onCreate, dereferences it.
        updateManager = AppUpdateManagerFactory.create(this)

        // Routing waits for the legacy-preferences migration. If already saved, route at once; if
        // signed in, route only from the dialog's callback; if signed out, mark it saved and go to
        // login.
        if (AppPreferences.migrationState().areLegacyPreferencesSaved) {
            routeFromIntent()
        } else {

            if (UserManager.isLoggedIn()) {
                MigrationDialog.show(supportFragmentManager, true) {
                    routeFromIntent()
                }
            } else {
                // Nobody signed in: no settings of an older version to keep for anyone.
                AppPreferences.migrationState().areLegacyPreferencesSaved = true
                //Route to LoginActivity
                routeToLogin()
            }
        }
    }

    /**
     * Runs on every resume, including the return from screens this activity started, so update
     * info is queried each time.
     */
    override fun onResume() {
        super.onResume()
        val manager = updateManager
        // The lookup is asynchronous; only the success listener acts, and a failed lookup is
        // ignored.
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == 3) {
                try {
                    // The flow's result comes back in onActivityResult under request code 1268.
                    manager.startUpdateFlowForResult(info, 1, this@SplashActivity, 1268)
                } catch (e: IntentSender.SendIntentException) {
                    // A failed start is only printed; routing from onCreate is not affected.
                    e.printStackTrace()
                }
            }
        }
    }
}
