/*
 * Carries out main-screen navigation on one MainActivity. Most methods build an Intent with fixed
 * extras, start an activity (some for a result under a fixed request code) and then set the enter
 * and exit animations for that launch. Tab switching runs through showFragment, which puts a
 * fragment into content_frame tagged with its tab name, records that tab in the shared currentTab
 * and tells the presenter once the transaction commits. getCurrentFragment and getStoreFragment
 * find fragments again by that tag, and setPresenter has to be called before the first
 * showFragment.
 */
package app.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.common.DiscoverNavigationDialog
import app.common.DiscoverNavigationDialog.ScreenType.BROWSE
import app.common.DiscoverNavigationDialog.ScreenType.DISCOVER
import app.common.DiscoverNavigationDialog.ScreenType.FAVORITES
import app.common.DiscoverNavigationDialog.ScreenType.MANUFACTURER
import app.common.DiscoverNavigationDialog.ScreenType.MORE
import app.common.DiscoverNavigationDialog.ScreenType.MY_STORE
import utils.ViewUtils
import app.discover2.Screen
import app.filter.FilterState
import formatting.PriceFormatter
import app.manager.ServerConfig
import app.manufacturer.details.ManufacturerFragment
import app.optin.OptInContext
import com.app.tgtg.R
import com.app.tgtg.activities.ServerMessageActivity
import com.app.tgtg.activities.filter.FilterActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.login.optin.OptInActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity
import com.app.tgtg.activities.postpurchase.notification.NotificationExplanationActivity
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.voucher.response.VoucherDetails

class MainNavigatorImpl(
    private val mainActivity: MainActivity
) : MainNavigator {

    /**
     * Assigned only by setPresenter and read in showFragment's commit callback; if it is still
     * unset there, the lateinit access throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MainView

    override fun showFilter(filterState: FilterState) {
        val intent = Intent(mainActivity, FilterActivity::class.java)
        // The filter state travels as whatever toExtra produces, under key filter, and the result
        // comes back to MainActivity under request code 654.
        intent.putExtra("filter", filterState.toExtra())
        mainActivity.startActivityForResult(intent, 654)
        // Called right after the start call so it applies to that launch: the filter screen enters
        // with the bottom-to-top animation and the main screen uses the stay animation.
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_bottom_to_top,
            R.anim.stay
        )
    }

    override fun openServerMessage() {
        val url = "https://google.com/"
        val intent = Intent(mainActivity, ServerMessageActivity::class.java)
        intent.putExtra("MESSAGE_URL", url)
        // The block flag is read from ServerConfig.current when this runs, so the message screen
        // gets the setting in force at that moment.
        intent.putExtra(
            "BLOCK_APP",
            ServerConfig.current.blockApp
        )
        mainActivity.startActivity(intent)
    }

    override fun openMelviBex() {
        // Opens PhoneExplanationActivity with a one-entry DESTINATIONS list and literal receipt
        // and store name strings; no result is requested back.
        val destinations: ArrayList<String> =
            arrayListOf("PHONE_EXPLANATION")
        val intent = Intent(
            mainActivity,
            PhoneExplanationActivity::class.java
        )
            .putStringArrayListExtra(
                "DESTINATIONS",
                destinations
            )
            .putExtra("RECEIPT_ID", "receiptId")
            .putExtra("STORE_NAME", "storeName")
        mainActivity.startActivity(intent)
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    override fun setPresenter(presenter: MainView) {
        this.presenter = presenter
    }

    override fun requestNotificationPermission() {
        // The notification runtime permission exists only from API 33; on older versions nothing
        // is requested.
        if (Build.VERSION.SDK_INT >= 33
            && ContextCompat.checkSelfPermission(
                mainActivity,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Handled by the activity's permissionLauncher. The string is the same permission
            // checked above, so the request is made only while it is not yet granted.
            mainActivity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        }
    }

    override fun openVoucher(voucherDetails: VoucherDetails) {
        // The launch itself is done by PriceFormatter.startVoucherActivity, and the transition
        // override that follows applies to it.
        PriceFormatter.startVoucherActivity(
            mainActivity,
            voucherDetails,
            true,
            false
        )
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    override fun getCurrentFragment(): Screen {
        // Finds the shown tab by the tag showFragment assigned, which is the tab's enum name; for
        // example, currentTab BROWSE looks up tag BROWSE. A fragment found under that tag must
        // implement Screen, or the cast throws ClassCastException.
        var fragment = mainActivity.supportFragmentManager.findFragmentByTag(
            currentTab.name
        ) as Screen?
        if (fragment == null) {
            // Nothing is tagged for the current tab, so every attached fragment is written into
            // the message, one per line, to show what the manager held instead.
            val allFragments = mainActivity.supportFragmentManager.fragments
            val debugMessage = StringBuilder()
            for (f in allFragments) {
                debugMessage.append(f.toString())
                    .append("\n")
            }
            // The NullPointerException is only handed to reportError and is not thrown, so
            // execution goes on to rebuild the tab.
            ViewUtils.reportError(
                NullPointerException(
                    String.format(
                        "MainNavigator.getCurrentFragment() gave a null fragment with tag %s while these fragments were available {\n%s\n}",
                        currentTab.name,
                        debugMessage.toString()
                    )
                )
            )
            // Falls back to letting the activity navigate to the current tab again, and returns
            // the screen that produces.
            fragment = mainActivity.navigateTo(currentTab)
        }
        return fragment
    }

    override fun openOrderList() {
        // Starts OrderListActivity under request code 1000, the same activity and code that
        // openOrderHistory uses, so MainActivity receives both results under one code.
        mainActivity.startActivityForResult(
            Intent(mainActivity, OrderListActivity::class.java),
            1000
        )
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    override fun openLocationPicker() {
        val intent = Intent(
            mainActivity,
            LocationPickerActivity::class.java
        )
        // IS_ONBOARDING is false for this launch; the result returns under request code 1212, and
        // the picker slides up like the filter screen.
        intent.putExtra("IS_ONBOARDING", false)
        mainActivity.startActivityForResult(intent, 1212)
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_bottom_to_top,
            R.anim.stay
        )
    }

    override fun openOrder(order: Order) {
        // Analytics properties: Source is always Order_Banner, and Manufacturers_Item is true only
        // when orderType equals MANUFACTURER exactly, case included.
        val params = mapOf(
            Pair(
                "Source",
                "Order_Banner"
            ),
            Pair(
                "Manufacturers_Item",
                "MANUFACTURER" == order.orderType
            )
        )
        // The event is logged before the order screen is started, so it is recorded even if the
        // launch then throws.
        EventTrackingManager.logEventWithProperties(
            AnalyticsEvent.ACTION_SEE_ORDER,
            params
        )
        PriceFormatter.startOrderActivity(
            mainActivity,
            order,
            null
        )
    }

    /**
     * Null until a fragment tagged MY_STORE has been added. Because tags are tab names,
     * showFragment adds one when it shows the MY_STORE tab.
     */
    override fun getStoreFragment(): Screen? =
        mainActivity.supportFragmentManager.findFragmentByTag("MY_STORE") as Screen?

    override fun openPurchaseSuccess() {
        // Sends an empty DESTINATIONS list, with literal RECEIPT_ID and SHARING_URL extras for the
        // success screen.
        val destinations = arrayListOf<String>()
        val intent = Intent(
            mainActivity,
            PurchaseSuccessActivity::class.java
        )
        intent.putExtra("RECEIPT_ID", "145dfsf8sdf51")
        intent.putExtra("SHARING_URL", "www.google.com")
        intent.putStringArrayListExtra("DESTINATIONS", destinations)
        mainActivity.startActivity(intent)
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    override fun openEmailPrompt() {
        // Same pattern as openMelviBex, but for EmailPromptActivity, with EmailPromptActivity as
        // the single destination.
        val destinations: ArrayList<String> =
            arrayListOf("EmailPromptActivity")
        val intent = Intent(
            mainActivity,
            EmailPromptActivity::class.java
        )
            .putStringArrayListExtra(
                "DESTINATIONS",
                destinations
            )
            .putExtra("RECEIPT_ID", "receiptId")
            .putExtra("STORE_NAME", "storeName")
        mainActivity.startActivity(intent)
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    override fun openPushOptIn() {
        // Uses OPT_IN_TYPE push with the REOPTIN context; openNewsletterOptIn differs only in type
        // newsletter, and both slide up from the bottom.
        val intent = Intent(
            mainActivity,
            OptInActivity::class.java
        )
            .apply {
                putExtra(
                    "OPT_IN_TYPE",
                    "push"
                )
                putExtra(
                    "OPT_IN_CONTEXT",
                    OptInContext.REOPTIN
                )
            }
        mainActivity.startActivity(intent)
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_bottom_to_top,
            R.anim.stay
        )
    }

    override fun openPhonePrompt() {
        // Same pattern for PhonePromptActivity, with PhonePromptActivity as the only destination.
        val destinations: ArrayList<String> =
            arrayListOf("PhonePromptActivity")
        val intent = Intent(
            mainActivity,
            PhonePromptActivity::class.java
        )
            .putStringArrayListExtra(
                "DESTINATIONS",
                destinations
            )
            .putExtra("RECEIPT_ID", "receiptId")
            .putExtra("STORE_NAME", "storeName")
        mainActivity.startActivity(intent)
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    override fun openNotificationExplanation() {
        // Same pattern for NotificationExplanationActivity, with destination
        // NOTIFICATION_EXPLANATION.
        val destinations: ArrayList<String> =
            arrayListOf("NOTIFICATION_EXPLANATION")
        val intent = Intent(
            mainActivity,
            NotificationExplanationActivity::class.java
        )
            .putStringArrayListExtra(
                "DESTINATIONS",
                destinations
            )
            .putExtra("RECEIPT_ID", "receiptId")
            .putExtra("STORE_NAME", "storeName")
        mainActivity.startActivity(intent)
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    override fun showFragment(fragment: Screen) {
        // Leaving the manufacturer tab for discover, browse, favorites or more hides the
        // manufacturer fragment first, while a switch to MY_STORE or MANUFACTURER leaves it as it
        // is. getCurrentFragment runs twice here, and either call may itself report an error and
        // rebuild the tab if nothing is tagged MANUFACTURER.
        if (currentTab == MANUFACTURER
            && (fragment.getTab() == DISCOVER
                    || fragment.getTab() == BROWSE
                    || fragment.getTab() == FAVORITES
                    || fragment.getTab() == MORE)
            && getCurrentFragment() is ManufacturerFragment
        ) {
            (getCurrentFragment() as ManufacturerFragment).setHidden(true)
        }

        val transaction = mainActivity.supportFragmentManager.beginTransaction()

        // The store screen is stacked on top; every other tab replaces the content.
        if (currentTab == MY_STORE) {
            // The branch depends on the tab being left, not on the new one. From MY_STORE, the new
            // fragment is added over the store fragment, which stays in content_frame; from any
            // other tab, replace removes what is there. Example: MY_STORE to BROWSE adds, and
            // BROWSE to MY_STORE replaces.
            transaction.add(
                R.id.content_frame,
                fragment,
                fragment.getTab().name
            )
        } else {
            transaction.replace(
                R.id.content_frame,
                fragment,
                fragment.getTab().name
            )
        }

        // Updated before the transaction executes, so currentTab already names the new tab while
        // the commit is pending; the presenter hears of the change only after the commit, through
        // runOnCommit.
        currentTab = fragment.getTab()
        transaction.runOnCommit { presenter.onFragmentChanged(fragment) }
        // commit schedules the transaction asynchronously, and it throws IllegalStateException if
        // the activity has already saved its state.
        transaction.commit()
    }

    override fun openOrderHistory() {
        // Identical launch to openOrderList: OrderListActivity under request code 1000 with the
        // right-to-left slide.
        mainActivity.startActivityForResult(
            Intent(mainActivity, OrderListActivity::class.java),
            1000
        )
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    override fun openNewsletterOptIn() {
        val intent = Intent(
            mainActivity,
            OptInActivity::class.java
        )
            .apply {
                putExtra(
                    "OPT_IN_TYPE",
                    "newsletter"
                )
                putExtra(
                    "OPT_IN_CONTEXT",
                    OptInContext.REOPTIN
                )
            }
        mainActivity.startActivity(intent)
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_bottom_to_top,
            R.anim.stay
        )
    }

    override fun openRalvaNix() {
        // Opens EmailExplanationActivity with the single destination EMAIL_EXPLANATION and the
        // same literal receipt and store name extras as the other prompts.
        val destinations: ArrayList<String> =
            arrayListOf("EMAIL_EXPLANATION")
        val intent = Intent(
            mainActivity,
            EmailExplanationActivity::class.java
        )
            .putStringArrayListExtra(
                "DESTINATIONS",
                destinations
            )
            .putExtra("RECEIPT_ID", "receiptId")
            .putExtra("STORE_NAME", "storeName")
        mainActivity.startActivity(intent)
        mainActivity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }

    /**
     * Because it lives in the companion object, currentTab is shared by every MainNavigatorImpl
     * instance and keeps its value when a new activity creates a new navigator.
     */
    companion object {
        // Tab of the fragment currently shown; starts on BROWSE.
        var currentTab: DiscoverNavigationDialog.ScreenType = BROWSE
    }
}
