package app.item.adapter

import androidx.fragment.app.Fragment
import app.common.DiscoverNavigationDialog

/** A tab of the main screen; [screenType] names the tab to the main screen's navigation. */
abstract class BaseFragment : Fragment() {
    abstract fun screenType(): DiscoverNavigationDialog.ScreenType
}
