/*
 * Checks WebViewActivity opened in two ways. The first follows the real path:
 * AppLifecycleListener.onStart fetches app settings from the server replacement, MainActivity
 * opens on the More tab through its DESTINATION extra, and the intent started by the terms row
 * builds the web page. The page's toolbar title and loaded URL are then compared with the terms
 * string and the server's terms path. The second test checks that a URL already carrying webview=1
 * loads unchanged, and that an intent without a URL leaves the screen finishing.
 */
package com.app.tgtg.activities.webview

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import app.common.DiscoverNavigationDialog.ScreenType
import app.morestuff.MoreStuffFragment
import com.app.tgtg.AppLifecycleListener
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import testsupport.ServerTest

/** A link opened in the app loads in the in-app web page under its title. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest : ServerTest() {

    @Test
    fun theMoreTabsTermsRowShowsTheServersTermsUnderTheirTitle() {
        AppPreferences.saveLocation(55.6761, 12.5683)
        // The app comes to the foreground: it fetches the server's app settings, which link its terms.
        AppLifecycleListener(context).onStart(ProcessLifecycleOwner.get())
        // Waits for the fetched settings to hold termsUrl before the row is clicked, so the click
        // can use the server's link.
        waitFor { UserManager.getAppSettings().termsUrl != null }
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.MORE)).setup().get()
        waitFor { (main.navigator.getCurrentFragment() as? MoreStuffFragment)?.view != null }
        main.navigator.getCurrentFragment().requireView().findViewById<View>(R.id.miTerms).performClick()

        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals(
            page.getString(R.string.webview_terms_and_condition_title),
            page.findViewById<TextView>(R.id.tvToolbarTitle).text.toString(),
        )
        // The expected URL is the server domain, then the terms path, then webview=1, so a wrong
        // domain or a missing query both fail here.
        assertEquals(
            devServer.server.domain + "/pages/terms?webview=1",
            shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl,
        )
    }

    @Test
    fun aMarkedPageLoadsAsItIsAndNoAddressClosesTheScreen() {
        val marked = Intent(context, WebViewActivity::class.java).putExtra("URL", "https://example.org/faq?webview=1")
        val page = Robolectric.buildActivity(WebViewActivity::class.java, marked).setup().get()
        assertEquals("https://example.org/faq?webview=1", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        val none = Robolectric.buildActivity(WebViewActivity::class.java, Intent(context, WebViewActivity::class.java)).setup().get()
        assertEquals(true, none.isFinishing)
    }
}
