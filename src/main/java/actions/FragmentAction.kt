package actions

import android.animation.Animator
import android.view.View
import app.browse.BrowseMapFragment
import com.app.tgtg.R

/**
 * An action of the Browse map page run when an animation of the main screen ends. Kind 2: the
 * item list has faded out, so it is hidden and marked as not shown.
 */
class FragmentAction(private val kind: Int, private val fragment: BrowseMapFragment) : (Animator) -> Unit {
    override fun invoke(animation: Animator) {
        if (kind == 2) {
            fragment.view?.findViewById<View>(R.id.itemList)?.visibility = View.GONE
            fragment.itemListShown = false
        }
    }
}
