package webview

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.app.tgtg.activities.webview.WebViewActivity

/**
 * Lets a page's file input pick a file: the chooser's result comes back through the activity's
 * onActivityResult, which hands it to the pending [WebViewActivity.filePathCallback].
 */
class WebChromeClientImpl(private val activity: WebViewActivity) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams,
    ): Boolean {
        // A chooser left open before is answered with nothing, so the page can ask again.
        activity.filePathCallback?.onReceiveValue(null)
        activity.filePathCallback = filePathCallback
        activity.picturePath = null
        activity.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST)
        return true
    }

    companion object {
        const val FILE_CHOOSER_REQUEST = 1
    }
}
