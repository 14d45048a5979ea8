package viewactions

import android.view.View
import bindings.PrivacyBinding
import com.app.tgtg.customview.DiscoverSearchView

/** The discover search's clear button: empties the field (its watcher then hides the button). */
class SearchBoxClickListener(
    searchView: DiscoverSearchView,
    private val binding: PrivacyBinding
) : (View) -> Unit {
    override fun invoke(view: View) {
        binding.searchText.setText("")
    }
}
