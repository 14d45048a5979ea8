package utils

import android.app.Activity
import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import android.net.ConnectivityManager
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.app.tgtg.R
import java.io.IOException
import android.content.res.Resources
import android.telephony.TelephonyManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import kotlin.math.roundToInt
import timber.log.Timber
import util.applyBottomMargin

object ViewUtils {

    /** This device's Android id (Settings.Secure.ANDROID_ID), which the consent records carry. */
    @JvmStatic
    fun getDeviceId(context: Context): String =
        android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID).orEmpty()

    // Countries whose privacy rules (GDPR and its Swiss and British counterparts) require an
    // explicit tracking choice before anything is collected: the EU/EEA, Switzerland and the UK.
    private val RESTRICTED_COUNTRIES = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
        "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
        "IS", "LI", "NO", "CH", "GB"
    )

    /**
     * Whether the device is in a region where tracking needs the user's consent first. The country
     * comes from the SIM, else the mobile network, else the device locale.
     */
    @JvmStatic
    fun isRestrictedRegion(context: Context): Boolean {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val country = listOf(
            telephony?.simCountryIso,
            telephony?.networkCountryIso,
            Locale.getDefault().country
        ).firstOrNull { !it.isNullOrBlank() } ?: return false
        return country.uppercase(Locale.ROOT) in RESTRICTED_COUNTRIES
    }

    /** Whether two texts are the same, case ignored (experiment variants, filter names). */
    @JvmStatic
    fun matches(text: String, other: String): Boolean = text.equals(other, ignoreCase = true)

    /** [dp] density-independent pixels in pixels of the device's screen. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /** Same as [dpToPx]. */
    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    /** Colours the status bar with the colour resource [color]. */
    @JvmStatic
    fun setStatusBarColor(window: Window, activity: Activity, @ColorRes color: Int) {
        window.statusBarColor = ContextCompat.getColor(activity, color)
    }

    /** Closes [activity] with the slide back to the screen before it. */
    @JvmStatic
    fun closeScreen(activity: Activity) {
        activity.finish()
        activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }

    /** Pages [pager] on to the next page. */
    @JvmStatic
    fun goToNextPage(pager: ViewPager2) {
        pager.currentItem = pager.currentItem + 1
    }

    /** Pages [pager] back to the previous page. */
    @JvmStatic
    fun goToPreviousPage(pager: ViewPager2) {
        pager.currentItem = pager.currentItem - 1
    }

    /** Checks that [value], a size the caller builds text with, is not negative. */
    @JvmStatic
    fun checkValue(value: Int) {
        require(value >= 0) { "Negative value: $value" }
    }

    /** Whether [text] is null or empty. */
    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    /** The store's name on [storeView]; the item's name on [itemView], after "2 x " when more than one. */
    @JvmStatic
    fun setStoreAndItemText(context: Context, storeView: android.widget.TextView, storeName: String?,
                            itemView: android.widget.TextView, itemName: String?, quantity: Int) {
        storeView.text = storeName
        itemView.text = if (quantity > 1) context.getString(R.string.order_item_quantity_name, quantity, itemName) else itemName
    }

    /** The activity behind [context], unwrapping context wrappers; null when there is none. */
    @JvmStatic
    fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is android.content.ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** Dims what is behind the shown [popup] to 60%. */
    @JvmStatic
    fun dimBehind(popup: android.widget.PopupWindow) {
        val container = popup.contentView.rootView
        val windowManager = popup.contentView.context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager
        val params = container.layoutParams as android.view.WindowManager.LayoutParams
        params.flags = params.flags or android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.6f
        windowManager.updateViewLayout(container, params)
    }

    /** Closes [activity] with the slide back to the screen before it. */
    @JvmStatic
    fun closeActivity(activity: Activity) = closeScreen(activity)

    /** Same as [closeScreen]. */
    @JvmStatic
    fun finishActivity(activity: Activity) = closeScreen(activity)

    /** Whether [email] is not a well-formed e-mail address. */
    @JvmStatic
    fun isInvalidEmail(email: String?): Boolean =
        email.isNullOrBlank() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /** Whether the device has a connected network. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return connectivity?.activeNetworkInfo?.isConnected == true
    }

    /** Tells the user that a call failed: no network, or a generic error. */
    @JvmStatic
    fun showError(activity: Activity, throwable: Throwable) {
        // A request given up with its screen (Back while it runs) is no error.
        if (throwable is kotlinx.coroutines.CancellationException) return
        Timber.w(throwable)
        val message = if (throwable is IOException) {
            R.string.generic_error_unable_to_connect_to_internet_please_try_again_later
        } else {
            R.string.generic_err_undefined_error
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /** Hides the soft keyboard of [activity]'s focused view. */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val input = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        input.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** An item's cover picture, see [loadImage]. */
    @JvmStatic
    fun loadCoverImage(activity: Activity, url: String?, imageView: android.widget.ImageView) = loadImage(activity, url, imageView)

    /** A store's logo, see [loadImage]. */
    @JvmStatic
    fun loadLogoImage(activity: Activity, url: String?, imageView: android.widget.ImageView) = loadImage(activity, url, imageView)

    /**
     * A payment method's icon (an SVG url) for a dialog of [fragment], see [loadImage]. No SVG
     * decoder is on the class path, so a picture BitmapFactory cannot read leaves the view empty.
     */
    @JvmStatic
    fun loadSVG(fragment: androidx.fragment.app.Fragment, url: String?, imageView: android.widget.ImageView) =
        loadImage(fragment.requireActivity(), url, imageView)

    /** Empties [imageView] (a reused row must not show the previous picture). */
    @JvmStatic
    fun clearImage(imageView: android.widget.ImageView) = imageView.setImageDrawable(null)

    @JvmStatic
    fun isBlankText(text: String?): Boolean = text.isNullOrBlank()

    /** What an item is called on a row: its display name, else its store's name. */
    @JvmStatic
    fun getItemName(context: Context?, item: com.app.tgtg.model.remote.item.response.Item): String =
        item.displayName ?: item.store.storeNameAndBranch.orEmpty()

    /** Whether an item can be bought now: some left, and its store opens today. */
    @JvmStatic
    fun isAvailable(item: com.app.tgtg.model.remote.item.response.Item): Boolean =
        (item.itemsAvailable ?: 0) > 0 && item.itemState != com.app.tgtg.model.remote.item.response.ItemState.INACTIVE_TODAY

    /** Whether nothing of an item is left to buy. */
    @JvmStatic
    fun isSoldOut(item: com.app.tgtg.model.remote.item.response.Item): Boolean = (item.itemsAvailable ?: 0) <= 0

    /** The buy button's text: "Buy" while some are left, else "Sold out" (the parcel screen's wording). */
    @JvmStatic
    fun getButtonText(context: Context, item: com.app.tgtg.model.remote.item.response.Item, useRedesignCopy: Boolean): String =
        if (isAvailable(item)) context.getString(R.string.manufacturer_item_details_buy)
        else context.getString(R.string.item_stock_sold_out)

    /** "3 left" or "Sold out". */
    @JvmStatic
    fun getStockText(context: Context, item: com.app.tgtg.model.remote.item.response.Item, voiceOver: Boolean): String =
        if (isAvailable(item)) context.getString(R.string.item_stock_left, item.itemsAvailable ?: 0)
        else context.getString(R.string.item_stock_sold_out)

    /** The rounded badge behind the stock text: green while available, gray when sold out. */
    @JvmStatic
    fun getStockBackground(context: Context, item: com.app.tgtg.model.remote.item.response.Item, radiusDp: Int): android.graphics.drawable.Drawable =
        android.graphics.drawable.GradientDrawable().apply {
            cornerRadius = dpToPx(radiusDp).toFloat()
            setColor(ContextCompat.getColor(context, if (isAvailable(item)) R.color.brand_green_dark else R.color.gray))
        }

    /**
     * Shows the picture at [url] in [imageView]: fetched off the main thread, set on it while
     * [activity] is still open and no later load was asked for the view (a recycled row). A
     * missing url clears the view.
     */
    @JvmStatic
    fun loadImage(activity: Activity, url: String?, imageView: android.widget.ImageView) {
        imageView.tag = url
        if (url.isNullOrEmpty()) {
            imageView.setImageDrawable(null)
            return
        }
        Thread {
            val bitmap = runCatching {
                okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute()
                    .use { android.graphics.BitmapFactory.decodeStream(it.body?.byteStream()) }
            }.getOrNull()
            activity.runOnUiThread { if (bitmap != null && !activity.isFinishing && imageView.tag == url) imageView.setImageBitmap(bitmap) }
        }.start()
    }

    /**
     * Whether the main screen keeps its explanation popups away: while a screen reader explores by
     * touch, a popup over the content would stand in its way.
     */
    @JvmStatic
    fun shouldHidePopups(context: Context): Boolean {
        val accessibility = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? android.view.accessibility.AccessibilityManager
        return accessibility?.isTouchExplorationEnabled == true
    }

    /** Puts [view] back as it was before an animation moved or faded it: in place, opaque, shown. */
    @JvmStatic
    fun resetState(view: android.view.View) {
        view.clearAnimation()
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f
        view.visibility = android.view.View.VISIBLE
    }

    /** Dims what lies behind a shown [popup], so it reads as a dialog. */
    @JvmStatic
    fun adjustPopup(popup: android.widget.PopupWindow) {
        val container = popup.contentView.rootView
        val params = container.layoutParams as? android.view.WindowManager.LayoutParams ?: return
        params.flags = params.flags or android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.5f
        val windowManager = popup.contentView.context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager
        windowManager.updateViewLayout(container, params)
    }

    /** Sets [view]'s bottom margin to [bottom] pixels (the bottom system-bar inset). */
    @JvmStatic
    fun applyMargins(view: android.view.View, bottom: Int) = view.applyBottomMargin(bottom)

    /** Logs an error that no one handled and hands it to crash reporting. */
    @JvmStatic
    fun reportError(throwable: Throwable) {
        Timber.e(throwable)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
