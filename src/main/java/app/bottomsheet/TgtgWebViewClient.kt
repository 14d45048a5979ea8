/*
 * WebViewClient for the app's custom WebView. It shows the progress view and fires the loading
 * callback when each page starts, and hides the view and fires the callback again when the page
 * finishes. Every navigation is loaded inside the WebView. Links with the tel: scheme are handled
 * apart: on devices without telephony the number is shown in a support dialog, otherwise the
 * dialer opens. The two shouldOverrideUrlLoading overloads do the same work, one from a URL string
 * and one from a WebResourceRequest, and both error callbacks do nothing.
 */
package app.bottomsheet

import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import com.app.tgtg.customview.WebView

class TgtgWebViewClient(private val webView:WebView) : android.webkit.WebViewClient() {
    override fun onPageFinished(view: android.webkit.WebView, url: String) {
        webView.progressView?.visibility = View.GONE
        super.onPageFinished(view, url)
        webView.loadingCallback?.onLoadingFinished()
    }

    override fun onReceivedError(view: android.webkit.WebView, errorCode: Int, description: String, failingUrl: String) {
    }

    override fun onPageStarted(view: android.webkit.WebView, url: String, favicon: Bitmap?) {
        webView.progressView?.visibility = View.VISIBLE
        super.onPageStarted(view, url, favicon)
        webView.loadingCallback?.onLoadingStarted()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String): Boolean {
        if (url.startsWith("tel:")) {
            if (!webView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                // Drops the four-character tel: prefix, so tel:123 yields 123.
                val s = url.substring(4)
                WebView.showSupportDialog(webView, s)
            } else {
                val intent = Intent("android.intent.action.DIAL", Uri.parse(url))
                // Throws if the custom WebView has no activity.
                webView.activity!!.startActivity(intent)
                view.reload()
            }
            return true
        }
        // Loading the URL here and returning true keeps navigation in this WebView rather than
        // handing it to another app.
        view.loadUrl(url)
        return true
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: android.webkit.WebView, request: WebResourceRequest, error: WebResourceError) {
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: android.webkit.WebView, request: WebResourceRequest): Boolean {
        val aux = request.url.toString()
        if (aux.startsWith("tel:")) {
            if (!webView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                val s = aux.substring(4)
                WebView.showSupportDialog(webView, s)
            } else {
                val intent = Intent("android.intent.action.DIAL", request.url)
                // Throws if the custom WebView has no activity.
                webView.activity!!.startActivity(intent)
                view.reload()
            }
            return true
        }

        // Same handling as the string overload: the request URL is loaded in this WebView.
        view.loadUrl(aux)
        return true
    }
}
