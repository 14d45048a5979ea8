package app.ui

import android.view.View
import app.item.adapter.ItemPresenter
import com.app.tgtg.customview.DiscoverSearchView

/** Click handlers: [kind] 3 opens an item card's item, 7 closes the CO2e info popup, 10 cancels the discover search. */
class SwitchClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            3 -> (target as ItemPresenter).let { it.callback.onItemClick(it.item) }
            7 -> (target as android.app.Dialog).dismiss()
            10 -> (target as DiscoverSearchView).setSearchActive(false)
        }
    }
}
