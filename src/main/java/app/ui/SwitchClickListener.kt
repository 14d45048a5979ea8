package app.ui

import android.view.View
import app.item.adapter.ItemPresenter
import com.app.tgtg.customview.DiscoverSearchView

/** Click handlers of item cards; [kind] 3 opens the card's item, 10 cancels the discover search. */
class SwitchClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            3 -> (target as ItemPresenter).let { it.callback.onItemClick(it.item) }
            10 -> (target as DiscoverSearchView).setSearchActive(false)
        }
    }
}
