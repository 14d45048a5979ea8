package links

import android.view.View
import androidx.fragment.app.Fragment
import com.app.tgtg.R
import formatting.PriceFormatter

/** Opens [url] in the in-app web page; kind 1 is the blog. */
class LinkClickListener(private val fragment: Fragment, private val kind: Int, private val url: String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        PriceFormatter.openWebView(fragment.requireContext(), "blog", url, R.string.webview_blog_title, false)
    }
}
