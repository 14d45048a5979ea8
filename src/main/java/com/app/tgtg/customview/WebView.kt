/*
 * Android WebView subclass that, when inflated with attributes, turns on DOM storage, JavaScript,
 * file access and wide-viewport overview layout, then hands page handling to a TgtgWebViewClient
 * built on itself. The companion's showSupportDialog reads the view's activity field, so callers
 * must set activity first or no popup is shown.
 */
package com.app.tgtg.customview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import app.bottomsheet.ConfirmPopupBuilder
import bottomsheet.LoadingCallback
import app.bottomsheet.TgtgWebViewClient
import com.app.tgtg.R

class WebView : android.webkit.WebView {

    var loadingCallback: LoadingCallback? = null

    var activity: Activity? = null
    var progressView: TGTGLoadingView? = null

    /**
     * The !! makes a null context throw NullPointerException before any setting is applied.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        // Enable DOM storage
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true

        // Setup custom WebViewClient
        webViewClient = TgtgWebViewClient(this)
    }

    companion object {
        @JvmStatic
        fun showSupportDialog(webView: WebView, phoneNumber: String) {
            // The phone number is put into the resource text with String.format, and the dialog
            // shows only while the activity is not finishing.
            val dialogBuilder = ConfirmPopupBuilder(webView.activity)
            dialogBuilder.setTitleRes(R.string.mystore_support_popup_header)
            dialogBuilder.descriptionText = webView.resources.getString(R.string.mystore_support_popup_content)
                .format(phoneNumber)
            dialogBuilder.iconRes = R.drawable.ic_call_24px
            webView.activity?.let { activity ->
                if (!activity.isFinishing) {
                    dialogBuilder.show()
                }
            }
        }
    }
}
