/*
 * Hosts one web page whose address comes from the URL intent extra, adds a webview=1 query
 * parameter to it, and reads title, destination, zoom and cookie-clearing options from other
 * extras. onCreate connects a custom WebView to the loading view, a TgtgWebViewClient and a
 * WebChromeClientImpl, then loads the page. Back presses step through the page's history before
 * leaving the screen. File picks return through onActivityResult, and page script can close the
 * screen through the object it sees as Android.
 */
package com.app.tgtg.activities.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.net.toUri

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager

import base.BaseActivity

import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.customview.WebView

import formatting.PriceFormatter

import logging.AppLogger

import utils.ViewUtils

import webview.WebChromeClientImpl
import app.bottomsheet.TgtgWebViewClient
import webview.WebViewModel

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/*
    Used to show web pages in the app.
 */
class WebViewActivity : BaseActivity() {
    /**
     * Answered once by onActivityResult and then cleared, so a later result never reaches a
     * callback that has already been answered.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Used as the result when the returned intent has no data URI.
     */
    var picturePath: String? = null
    var clearCookies = false
    var allowZoom = false
    val viewCache = mutableMapOf<Int, View?>()
    val viewModel: WebViewModel by viewModels()
    var started = true

    val backCallback = object : OnBackPressedCallback(true) {
        // Back first steps through the page's own history. When there is none, it calls
        // PriceFormatter.openMainScreen if this is the task root, or otherwise finishes with a
        // left-to-right slide.
        override fun handleOnBackPressed() {
            if ((findCachedView(R.id.webView) as WebView).canGoBack()) {
                (findCachedView(R.id.webView) as WebView).goBack()
            } else if (this@WebViewActivity.isTaskRoot) {
                PriceFormatter.openMainScreen(this@WebViewActivity)
            } else {
                overridePendingTransition(
                    R.anim.slide_in_from_left_to_right,
                    R.anim.slide_out_from_left_to_right
                )
                finish()
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)

        // With RESULT_OK, a data URI in the intent takes priority over picturePath. Any other
        // result code, or a missing picturePath, gives null, which the callback receives as
        // "nothing picked".
        val results: Array<Uri>? =
            if (resultCode == Activity.RESULT_OK)
                if (intent == null || intent.data == null)
                    picturePath?.let { arrayOf(it.toUri()) }
                else
                    intent.dataString?.let { arrayOf(it.toUri()) }
            else
                null

        filePathCallback?.onReceiveValue(results)
        filePathCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview_container_template)
        ViewUtils.setStatusBarColor(window, this, R.color.background_beige)
        onBackPressedDispatcher.addCallback(backCallback)

        if (intent.hasExtra("URL")) {
            intent.getStringExtra("URL")!!.let { url ->
                if (!url.contains("webview=1")) {
                    // Adds webview=1 unless the text already contains it anywhere. For example,
                    // /p?a=1 becomes /p?a=1&webview=1.
                    viewModel.url = url.toUri()
                        .buildUpon()
                        .appendQueryParameter("webview", "1")
                        .build()
                        .toString()
                } else {
                    viewModel.url = url
                }
            }
        } else {
            Toast.makeText(
                this,
                R.string.generic_err_undefined_error,
                Toast.LENGTH_LONG
            ).show()
            // The layout and back callback are already in place, so this leaves through the same
            // path as a user back press and returns before any web view setup.
            onBackPressedDispatcher.onBackPressed()
            return
        }

        if (intent.hasExtra("TITLE")) {
            // 0 (DEFAULT_RESULT_CODE) means no title and is checked again before the toolbar text
            // is set.
            viewModel.titleRes = intent.getIntExtra("TITLE", DEFAULT_RESULT_CODE)
        }

        if (intent.hasExtra("DESTINATION")) {
            viewModel.destination = intent.getStringExtra("DESTINATION")
        }

        if (intent.getBooleanExtra("PARTNER_LOGIN", false)) {
            EventTrackingManager.trackEvent(AnalyticsEvent.SCREEN_MYSTORE_LOGIN, null)
        }

        if (intent.hasExtra("ALLOW_ZOOM")) {
            allowZoom = intent.getBooleanExtra("ALLOW_ZOOM", false)
        }

        clearCookies = intent.getBooleanExtra("CLEAR_COOKIES", false)

        (findCachedView(R.id.ivToolbarBack) as ImageButton).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        (findCachedView(R.id.loadingAnimation) as TGTGLoadingView).visibility = View.GONE
        (findCachedView(R.id.webView) as WebView).apply {
            this.progressView = (findCachedView(R.id.loadingAnimation) as TGTGLoadingView)
            this.activity = this@WebViewActivity
            webViewClient = TgtgWebViewClient(this)
            webChromeClient = WebChromeClientImpl(this@WebViewActivity)

            settings.javaScriptEnabled = true

            if (allowZoom) {
                settings.builtInZoomControls = true
                settings.setSupportZoom(true)
            }

            // Page scripts reach JsBridge as window.Android.
            addJavascriptInterface(JsBridge(), "Android")
        }

        if (viewModel.titleRes != DEFAULT_RESULT_CODE) {
            (findCachedView(R.id.tvToolbarTitle) as TextView).setText(viewModel.titleRes)
        }

        // Clearing happens before loadUrl, so the page starts with no earlier cache, history or
        // cookies. removeAllCookies runs asynchronously, and flush writes the cookie store to
        // disk.
        if (clearCookies) {
            (findCachedView(R.id.webView) as WebView).apply {
                clearCache(true)
                clearHistory()
            }
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        }

        AppLogger.debug("setupView   URL = ${viewModel.url}")
        (findCachedView(R.id.webView) as android.webkit.WebView).loadUrl(viewModel.url!!)
        finishSetup()
    }

    /**
     * Caches each view found by id. A null lookup is not cached, so it is tried again next time,
     * and the casts at the call sites throw on null.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        backCallback.remove()
    }

    // Exposed to the page's scripts as "Android".
    inner class JsBridge {
        /**
         * Page script calls this off the main thread, so finish is posted to the UI thread. For
         * the storesignup destination, result code 1267 is set first.
         */
        @JavascriptInterface
        fun submitBtnClicked() {
            if (viewModel.destination == "storesignup") {
                setResult(1267)
            }
            runOnUiThread { finish() }
        }
    }

    companion object {
        /**
         * Also serves as the marker for an absent TITLE extra.
         */
        const val DEFAULT_RESULT_CODE = 0

        /**
         * Creates an empty file named JPEG_ plus a yyyyMMdd_HHmmss timestamp, an underscore and a
         * random part, ending in .jpg, in the shared Pictures directory. Throws IOException if the
         * file cannot be made.
         */
        @Throws(IOException::class)
        fun createImageFile(activity: WebViewActivity): File {
            return File.createTempFile(
                "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_", ".jpg",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            )
        }
    }
}
