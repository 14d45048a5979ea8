package listeners

import android.view.View

/** A click listener that runs [action], whatever view was clicked. */
class ClickDelegate(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action()
    }
}
