package settings

import androidx.fragment.app.Fragment

/**
 * A settings screen with a list of buttons. Nothing in the build shows it yet, and what its buttons
 * are is not known, so it has no buttons to refresh.
 */
class SettingsFragment : Fragment() {

    /** Rebuilds the button list; with no buttons yet there is nothing to rebuild. */
    fun refreshButtonList() {
    }
}
