package app.ui

import android.view.View
import app.item.adapter.ItemPresenter

/** Click handlers of item cards; [kind] 3 opens the card's item. */
class SwitchClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            3 -> (target as ItemPresenter).let { it.callback.onItemClick(it.item) }
        }
    }
}
