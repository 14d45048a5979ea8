package com.app.tgtg.activities.webview

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.app.tgtg.R
import formatting.PriceFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A page opened through the app's web view helper loads in the in-app web page under its title. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun openWebViewShowsThePageUnderItsTitle() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        PriceFormatter.openWebView(from, "blog", "https://example.org/blog", R.string.webview_blog_title)

        val intent = shadowOf(from).nextStartedActivity
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        assertEquals(
            page.getString(R.string.webview_blog_title),
            page.findViewById<TextView>(R.id.tvToolbarTitle).text.toString(),
        )
        assertEquals(
            "https://example.org/blog?webview=1",
            shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl,
        )
    }

    @Test
    fun aMarkedPageLoadsAsItIsAndNoAddressClosesTheScreen() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val marked = Intent(context, WebViewActivity::class.java).putExtra("URL", "https://example.org/faq?webview=1")
        val page = Robolectric.buildActivity(WebViewActivity::class.java, marked).setup().get()
        assertEquals("https://example.org/faq?webview=1", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        val none = Robolectric.buildActivity(WebViewActivity::class.java, Intent(context, WebViewActivity::class.java)).setup().get()
        assertEquals(true, none.isFinishing)
    }
}
