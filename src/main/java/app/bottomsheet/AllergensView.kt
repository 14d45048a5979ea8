/*
 * Builds a row view with an icon, a header and a subheader, where the subheader can hold one
 * in-text link. When a link target is given, the subheader format string is filled with anchor
 * tags and parsed as HTML. Each resulting URLSpan is then swapped for a ManufacturerLinkSpan, so
 * taps go through this class's own handler. That handler opens the link in a web view only when
 * the network is available and the URL is valid, and it logs an analytics event whose source
 * depends on useGrayLink; otherwise it shows a connectivity toast.
 */
package app.bottomsheet

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager as AnalyticsManager
import android.app.Activity
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.app.tgtg.R
import databinding.ItemReservationAlertViewLayoutBinding
import formatting.PriceFormatter
import utils.ViewUtils

class AllergensView : LinearLayout {
    val activity: Activity
    var binding: ItemReservationAlertViewLayoutBinding? = null
    /**
     * Only compared with 0 during construction. A value of 0 hides the newIv badge; null or any
     * other value leaves it as the layout defines it.
     */
    var badgeIndex: Int? = null
    /**
     * Selects both the link colour (gray or brand green) and which analytics event a link tap
     * sends.
     */
    val useGrayLink: Boolean

    /**
     * Short form with no link: clickableText is null, so the subheader is shown as plain text, and
     * useGrayLink is false.
     */
    constructor(activity: FragmentActivity, @DrawableRes imageId: Int, header: String, subHeader: String, badgeIndex: Int?) : this(activity, imageId, header, subHeader, badgeIndex, null, false)

    constructor(activity: FragmentActivity, @DrawableRes imageId: Int, header: String, subHeader: String, badgeIndex: Int?, clickableText: String?, useGrayLink: Boolean) : super(activity) {
        this.activity = activity
        this.badgeIndex = badgeIndex
        this.useGrayLink = useGrayLink

        val inflater = LayoutInflater.from(context)
        // Inflated with attachToParent true, so the layout's views become children of this
        // LinearLayout.
        binding = ItemReservationAlertViewLayoutBinding.inflate(inflater, this, true)
        binding?.let {
            it.logoIv.setImageResource(imageId)
            it.headerTv.text = header
            clickableText?.let { link ->
                // subHeader is the format string, its two placeholders take the opening and closing link tags
                val sourceString = String.format(subHeader, *arrayOf("<a href='$link'>", "</a>"))
                // FROM_HTML_MODE_LEGACY exists from API 24, so older devices use the
                // single-argument overload.
                val htmlText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(sourceString, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(sourceString)
                }
                // Copied into a SpannableString because the loop below removes and adds spans,
                // which needs the mutable Spannable interface rather than the Spanned type that
                // fromHtml returns.
                val strippedText: Spannable = SpannableString(htmlText)
                it.subHeaderTv.setLinkTextColor(ContextCompat.getColor(context, if (useGrayLink) R.color.gray else R.color.brand_green_light))
                // Example: with subHeader "See %s the list %s", the text holds one anchor, so one
                // URLSpan covering "the list" is found. Its start and end are kept while the span
                // itself is replaced.
                val spans = strippedText.getSpans(0, strippedText.length, URLSpan::class.java)
                for (span in spans) {
                    val href = span.url
                    val newSpan = ManufacturerLinkSpan(href, activity)
                    val start = strippedText.getSpanStart(span)
                    val end = strippedText.getSpanEnd(span)
                    strippedText.removeSpan(span)
                    strippedText.setSpan(newSpan, start, end, 0)
                }
                // LinkMovementMethod is what routes taps on the text to the span's onClick;
                // without it the link is drawn but does nothing when tapped.
                it.subHeaderTv.movementMethod = LinkMovementMethod.getInstance()
                it.subHeaderTv.text = strippedText
            } ?: run {
                it.subHeaderTv.text = subHeader
            }

            // Reads the property, which holds the constructor argument.
            if (this.badgeIndex == 0) {
                it.newIv.visibility = GONE
            }
        }
    }


    /**
     * Declared inner so it can read the enclosing view's context and useGrayLink; the activity
     * passed in is the one handed to openWebView.
     */
    inner class ManufacturerLinkSpan(url: String, val activity: Activity) : URLSpan(url) {
        override fun onClick(widget: View) {
            // url is the href copied from the span that fromHtml created.
            if (ViewUtils.isNetworkAvailable(context) && URLUtil.isValidUrl(url)) {
                PriceFormatter.openWebView(activity, "allergensManufacturer", url, R.string.item_view_description_tab_text, true)

                // The event choice follows useGrayLink, the same flag that picked the link colour.
                if (useGrayLink) {
                    AnalyticsManager.trackEvent(AnalyticsEvent.SCREEN_MANUFACTURERS_ALLERGENS, "Source", "Buy_Parcel_Popup")
                } else {
                    AnalyticsManager.trackEvent(AnalyticsEvent.ACTION_OPEN_ALLERGENS_INFO_URL, "Source", "Embedded_Checkout_Screen")
                }
            } else {
                // Shown both when offline and when the URL fails validation, so an invalid link
                // also reports a connection error.
                Toast.makeText(
                    context,
                    context.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
