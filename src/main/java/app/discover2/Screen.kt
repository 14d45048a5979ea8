package app.discover2

import androidx.fragment.app.Fragment
import app.common.DiscoverNavigationDialog
import app.main.TabHolder

/**
 * The base of the main screen's tab fragments (Discover, Browse, Favourites, the manufacturer tab,
 * More, My Store). The first commit names this base BaseTabFragment, BaseScreenFragment,
 * BaseFragment and app.morestuff.MainView in the tab files; each tab says which tab it is through
 * [screenType] (also spelled getScreenType(), screenType() and getTab() there), and the main
 * screen tags and finds the tab's fragment by that name.
 */
abstract class Screen : Fragment(), TabHolder {
    abstract val screenType: DiscoverNavigationDialog.ScreenType

    override fun getTab(): DiscoverNavigationDialog.ScreenType = screenType
}
