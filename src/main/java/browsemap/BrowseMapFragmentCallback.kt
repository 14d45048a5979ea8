package browsemap

import android.animation.Animator
import app.browse.BrowseMapFragment

/**
 * A callback of the Browse map page run when an animation of the main screen starts. Kind 0: the
 * item list starts fading out, so the shared model no longer asks for it.
 */
class BrowseMapFragmentCallback(private val fragment: BrowseMapFragment, private val kind: Int) : (Animator) -> Unit {
    override fun invoke(animation: Animator) {
        if (kind == 0) fragment.viewModel.showItemList.value = false
    }
}
