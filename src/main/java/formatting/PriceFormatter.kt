package formatting

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.common.DiscoverNavigationDialog
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import order.dao.UserManager
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The app's helper bag: prices and distances as the user reads them, and the ways into the
 * app's screens (main screen, item, store, order, voucher, support and the in-app web page).
 */
object PriceFormatter {
    private const val KM_PER_MILE = 1.609344
    private val IMPERIAL_COUNTRIES = setOf("US", "GB", "LR", "MM")

    /**
     * The price in its own currency with its own decimals, e.g. 1250 minor units with 2 decimals
     * in EUR as "€12.50". [style] 1, the one the app uses, is this currency style.
     */
    @JvmStatic
    fun formatPrice(price: Price?, style: Int): String {
        if (price == null) return ""
        val format = NumberFormat.getCurrencyInstance()
        price.currency?.let { code -> runCatching { format.currency = Currency.getInstance(code) } }
        format.minimumFractionDigits = price.decimals
        format.maximumFractionDigits = price.decimals
        return format.format(price.value)
    }

    /** True where distances are read in miles: the user's country, else the device's. */
    @JvmStatic
    fun isImperial(): Boolean {
        val country = UserManager.settings().countryIso ?: Locale.getDefault().country
        return country.uppercase(Locale.ROOT) in IMPERIAL_COUNTRIES
    }

    /** A distance in km rounded to one decimal of the unit the user reads (km or miles), in km. */
    @JvmStatic
    fun roundDistance(km: Double): Double =
        if (isImperial()) ((km / KM_PER_MILE) * 10).roundToInt() / 10.0 * KM_PER_MILE
        else (km * 10).roundToInt() / 10.0

    /** A distance in km as the user reads it, e.g. 1.24 as "1.2 km", or as "0.8 mi" in miles. */
    @JvmStatic
    fun formatDistance(km: Double): String =
        if (isImperial()) String.format(Locale.getDefault(), "%.1f mi", km / KM_PER_MILE)
        else String.format(Locale.getDefault(), "%.1f km", km)

    /** Opens the main screen on its default tab and closes [activity]. */
    @JvmStatic
    fun openMainScreen(activity: Activity) {
        DiscoverNavigationDialog(activity).apply { finishActivity = true }.show()
    }

    /**
     * Opens [url] in the in-app web page under the title [titleRes]; [destination] names the page
     * to the web page's script bridge and [allowZoom] turns on pinch zoom.
     */
    @JvmStatic
    fun openWebView(context: Context, destination: String, url: String?, titleRes: Int, allowZoom: Boolean = false) {
        val intent = Intent().setClassName(context, "com.app.tgtg.activities.webview.WebViewActivity")
        url?.let { intent.putExtra("URL", it) }
        intent.putExtra("TITLE", titleRes)
        intent.putExtra("DESTINATION", destination)
        intent.putExtra("ALLOW_ZOOM", allowZoom)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Opens the item screen for [itemId]. [widgetExternalLink] is where it was opened from
     * ("Widget"), [source] the deep link that led there and [sourceType] the filler type
     * (MANUFACTURER for delivery items).
     */
    @JvmStatic
    fun openItem(
        activity: Activity,
        itemId: String,
        source: String? = null,
        sourceType: String? = null,
        showDonation: Boolean = false,
        openCharityDonation: Boolean = false,
        listPosition: Int? = null,
        openTabView: Boolean = false,
        widgetExternalLink: String? = null,
    ) {
        // A parcel item (the manufacturer tab, a delivery link) opens on the manufacturer item screen.
        val screen = if ("MANUFACTURER" == sourceType)
            "com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity"
        else "com.app.tgtg.activities.itemview.ItemViewActivity"
        val intent = Intent().setClassName(activity, screen)
        intent.putExtra("item_id", itemId)
        source?.let { intent.putExtra("deeplink_id", it) }
        sourceType?.let { intent.putExtra("fillerType", it) }
        widgetExternalLink?.let { intent.putExtra("openedFrom", it) }
        listPosition?.let { intent.putExtra("listPosition", it) }
        intent.putExtra("showDonation", showDonation)
        intent.putExtra("openCharityDonation", openCharityDonation)
        intent.putExtra("openTabView", openTabView)
        activity.startActivityForResult(intent, REQUEST_ITEM)
    }

    /** The item screen's request: its favourite change ("favorite_changed") comes back to the screen that opened it. */
    const val REQUEST_ITEM = 1300

    /** Opens the store screen for [storeId]. */
    @JvmStatic
    fun openStore(activity: Activity, storeId: String?, fromDeepLink: Boolean = false) {
        val intent = Intent().setClassName(activity, "com.app.tgtg.activities.storeview.StoreViewActivity")
        intent.putExtra("store_id", storeId)
        intent.putExtra("FROM_DEEP_LINK", fromDeepLink)
        activity.startActivity(intent)
    }

    /** Opens the order screen of [order]: the manufacturer one for manufacturer orders. */
    @JvmStatic
    fun startOrderActivity(activity: Activity, order: Order, requestCode: Int?) {
        val screen = if ("MANUFACTURER" == order.orderType)
            "com.app.tgtg.activities.main.fragments.manufacturers.order.ManufacturerOrderActivity"
        else "com.app.tgtg.activities.orderview.OrderActivity"
        val intent = Intent().setClassName(activity, screen).putExtra("ORDERID", order.orderId)
        if (requestCode != null) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
    }

    /** Opens the voucher screen of [voucher]. */
    @JvmStatic
    fun startVoucherActivity(activity: Activity, voucher: VoucherDetails, showButton: Boolean, showToolbar: Boolean) {
        val intent = Intent().setClassName(
            activity,
            "com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity",
        )
        intent.putExtra("voucher", voucher)
        intent.putExtra("show_button", showButton)
        intent.putExtra("show_toolbar", showToolbar)
        activity.startActivity(intent)
    }

    /** Opens the contact form. */
    @JvmStatic
    fun openSupport(activity: Activity) {
        activity.startActivity(
            Intent().setClassName(activity, "com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity"),
        )
    }
}
