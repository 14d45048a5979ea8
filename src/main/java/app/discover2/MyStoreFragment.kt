package app.discover2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.DiscoverNavigationDialog
import databinding.MyStoreFragmentBinding

/**
 * The My Store tab of store accounts: the store's own web page (the user settings' myStoreUrl),
 * browsed inside the tab, so Back walks the page history first.
 */
class MyStoreFragment : Screen() {
    lateinit var binding: MyStoreFragmentBinding

    override val screenType: DiscoverNavigationDialog.ScreenType
        get() = DiscoverNavigationDialog.ScreenType.MY_STORE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MyStoreFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The app's web view (its client dials a tel: link or shows the support popup) on this screen.
        binding.webView.activity = requireActivity()
        val url = arguments?.getString(URL)
        if (!url.isNullOrEmpty()) binding.webView.loadUrl(url)
    }

    companion object {
        private const val URL = "URL"

        fun newInstance(url: String?): Screen = MyStoreFragment().apply {
            arguments = Bundle().apply { putString(URL, url) }
        }
    }
}
