/*
 * Builds and shows a centered confirmation PopupWindow made of an optional title, icon,
 * description and two buttons. The caller sets the public properties or resource setters, then
 * calls show() once; each part left null (or iconRes left at -1) is hidden. When hasLinks is set,
 * the description is parsed as HTML and every link is rewritten to a LinkSpan, which opens the URL
 * in an in-app web view or shows a toast when offline. Button clicks run the matching listener
 * and, with autoDismiss, then close the popup, which fires dismissListener.
 */
package app.bottomsheet

import android.app.Activity
import android.graphics.Point
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.app.tgtg.R
import com.app.tgtg.customview.BottomFadingScrollView
import formatting.PriceFormatter
import listeners.ClickDelegate
import utils.ViewUtils

/**
 * The activity may be null: show() then does nothing, and the resource setters leave their field
 * null, so that part of the popup is hidden.
 */
class ConfirmPopupBuilder(private val activity: Activity?) {

    var title: String? = null
    var descriptionText: CharSequence? = null
    var positiveText: String? = null
    var negativeText: String? = null

    /**
     * -1 means no icon, and show() hides the cover image in that case.
     */
    @DrawableRes
    var iconRes = -1

    @DrawableRes
    var positiveBackgroundRes: Int? = null

    /**
     * Sets both isFocusable and isOutsideTouchable on the popup in show().
     */
    @JvmField
    var focusable: Boolean = true
    @JvmField
    var animated: Boolean = false
    /**
     * Applied only to the negative button; the positive button keeps its layout setting.
     */
    var allCaps: Boolean = true

    /**
     * When true, either button dismisses the popup after running its own listener, which in turn
     * fires dismissListener.
     */
    var autoDismiss = false

    var positiveListener: (() -> Unit)? = null
    var negativeListener: (() -> Unit)? = null
    /**
     * Runs on every dismissal, whether from a button with autoDismiss or from any other cause.
     */
    var dismissListener: (() -> Unit)? = null

    @JvmField
    var anchorView: View? = null
    /**
     * Only when true is descriptionText treated as HTML with clickable links; otherwise it is
     * shown as given.
     */
    var hasLinks = false

    /**
     * Reads the string through the activity, so a null activity leaves descriptionText null and
     * the description hidden.
     */
    fun setDescriptionRes(@StringRes descriptionRes: Int) {
        this.descriptionText = activity?.resources?.getString(descriptionRes)
    }

    fun setNegativeTextRes(@StringRes negativeTextRes: Int) {
        this.negativeText = activity?.resources?.getString(negativeTextRes)
    }

    fun setPositiveAction(positiveBtnAction: () -> Unit) {
        this.positiveListener = positiveBtnAction
    }

    fun setPositiveTextRes(@StringRes positiveTextRes: Int) {
        this.positiveText = activity?.resources?.getString(positiveTextRes)
    }

    fun setTitleRes(@StringRes titleRes: Int) {
        this.title = activity?.resources?.getString(titleRes)
    }

    fun setAnchorView(v: View) {
        anchorView = v
    }

    /**
     * Returns without effect if the activity is null or finishing; otherwise it builds, configures
     * and shows a new popup on each call.
     */
    fun show() {
        if (activity != null && !activity.isFinishing) {
            val confirmPopupView = ConfirmPopupView(activity)

            // Width is the screen width minus 32dp and the height cap is the screen height minus
            // 32dp; for example, a 1080 px wide screen at density 3 loses 96 px, giving a 984 px
            // wide popup.
            val size = Point()
            activity.windowManager.defaultDisplay.getSize(size)
            val screenMargin = ViewUtils.dpToPx(32)
            val viewWidth = size.x - screenMargin
            val viewMaxHeight = size.y - screenMargin

            // Inflates the layout into confirmPopupView itself, so the findViewById calls below
            // find the title, buttons and scroll view as its children.
            View.inflate(confirmPopupView.context, R.layout.confirm_popup, confirmPopupView)

            confirmPopupView.maxHeight = viewMaxHeight
            val confirmPopup =
                PopupWindow(confirmPopupView, viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

            val tvTitle = confirmPopupView.findViewById<TextView>(R.id.tvTitle)
            val tvDescription = confirmPopupView.findViewById<TextView>(R.id.tvDescription)
            val btnPositive = confirmPopupView.findViewById<Button>(R.id.btnPositive)
            val btnNegative = confirmPopupView.findViewById<Button>(R.id.btnNegative)
            val ivCover = confirmPopupView.findViewById<ImageView>(R.id.ivCover)
            val bottomFadingScrollView =
                confirmPopupView.findViewById<BottomFadingScrollView>(R.id.svDescription)

            if (title != null) {
                tvTitle.text = title
            } else {
                tvTitle.visibility = View.GONE
            }

            if (iconRes != -1) {
                ivCover.setImageResource(iconRes)
            } else {
                ivCover.visibility = View.GONE
            }

            // With the title gone, the description gets a 24dp top margin instead. The cast needs
            // tvDescription's parent to be a FrameLayout.
            if (tvTitle.visibility == View.GONE) {
                val tvDescriptionParams = tvDescription.layoutParams as FrameLayout.LayoutParams
                tvDescriptionParams.setMargins(0, ViewUtils.dpToPx(24), 0, 0)
                tvDescription.layoutParams = tvDescriptionParams
            }

            // The check is made before the else branches, so a null description is hidden even
            // when hasLinks is true.
            if (hasLinks && descriptionText != null) {
                tvDescription.setLinkTextColor(ContextCompat.getColor(activity, R.color.brand_green_light))
                tvDescription.movementMethod = LinkMovementMethod.getInstance()

                val span: Spanned
                // API 24 and above take the two-argument fromHtml with FROM_HTML_MODE_LEGACY;
                // older versions use the deprecated one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    span = Html.fromHtml(descriptionText!!.toString(), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    span = Html.fromHtml(descriptionText!!.toString())
                }
                // Copies the parsed text into a SpannableString so its spans can be removed and
                // replaced.
                val ss = SpannableString(span)
                // Replace the plain URL spans with spans that open the link in the app
                val allSpans = ss.getSpans(0, ss.length, URLSpan::class.java)
                // Each URLSpan is removed and a LinkSpan with the same URL is set over the same
                // start and end, so clicks go to LinkSpan.onClick.
                for (urlSpan in allSpans) {
                    val url = urlSpan.url
                    val linkSpan: URLSpan = LinkSpan(url)
                    val spanStart = ss.getSpanStart(urlSpan)
                    val spanEnd = ss.getSpanEnd(urlSpan)
                    ss.removeSpan(urlSpan)
                    ss.setSpan(linkSpan, spanStart, spanEnd, 0)
                }
                tvDescription.text = ss
            } else if (descriptionText != null) {
                tvDescription.text = descriptionText
            } else {
                tvDescription.visibility = View.GONE
            }

            // The default button background is replaced only when a resource was given.
            positiveBackgroundRes?.let {
                btnPositive.background = activity.getDrawable(it)
            }

            if (positiveText != null) {
                btnPositive.text = positiveText
            } else {
                btnPositive.visibility = View.GONE
            }
            // The listener runs first and the popup is closed afterwards, so the listener still
            // sees the popup showing.
            val positiveAction: () -> Unit = {
                positiveListener?.invoke()
                if (autoDismiss) {
                    confirmPopup.dismiss()
                }
            }
            btnPositive.setOnClickListener(ClickDelegate(positiveAction))

            // Gives the negative button a 4dp top margin. The cast needs its parent to be a
            // LinearLayout.
            val negativeTextMargins = btnNegative.layoutParams as LinearLayout.LayoutParams
            negativeTextMargins.setMargins(0, ViewUtils.dpToPx(4), 0, 0)
            btnNegative.layoutParams = negativeTextMargins

            btnNegative.isAllCaps = allCaps
            if (negativeText != null) {
                btnNegative.text = negativeText
            } else {
                btnNegative.visibility = View.GONE
            }

            btnNegative.typeface = ResourcesCompat.getFont(activity, R.font.gilroy_bold)

            val negativeAction: () -> Unit = {
                negativeListener?.invoke()
                if (autoDismiss) {
                    confirmPopup.dismiss()
                }
            }
            btnNegative.setOnClickListener(ClickDelegate(negativeAction))

            confirmPopup.setOnDismissListener { dismissListener?.invoke() }
            confirmPopup.isFocusable = focusable
            confirmPopup.isOutsideTouchable = focusable

            if (animated) {
                confirmPopup.animationStyle = R.style.PopupFadeIn500
            }

            // Both branches center the popup with zero offset. The anchor only supplies the window
            // token; when there is none, the activity's content root is used.
            anchorView?.let {
                confirmPopup.showAtLocation(it, Gravity.CENTER, 0, 0)
            } ?: run {
                confirmPopup.showAtLocation(
                    activity!!.findViewById<View>(android.R.id.content),
                    Gravity.CENTER,
                    0,
                    0
                )
            }

            ViewUtils.dimBehind(confirmPopup)

            // Adds ScrollFadeLayoutListener to the scroll view and cover image only while the tree
            // observer is still alive.
            bottomFadingScrollView.viewTreeObserver.apply {
                if (isAlive) {
                    addOnGlobalLayoutListener(ScrollFadeLayoutListener(bottomFadingScrollView, ivCover))
                }
            }
        }
    }

    /**
     * An inner class, so it can reach the builder's activity. If that activity is null, the click
     * does nothing.
     */
    inner class LinkSpan(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            val context = activity ?: return

            // Online, it opens the span's URL in the web view and logs the allergens-info event;
            // this same event is logged for every link in the popup. Offline, it only shows a
            // connection-error toast.
            if (ViewUtils.isNetworkAvailable(context)) {
                PriceFormatter.openWebView(context, "allergensCustomUrl", url, R.string.item_view_description_tab_text, false)
                EventTrackingManager.logEvent(
                    AnalyticsEvent.ACTION_OPEN_ALLERGENS_INFO_URL,
                    "Source",
                    "Allergens_Screen_Popup"
                )
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
