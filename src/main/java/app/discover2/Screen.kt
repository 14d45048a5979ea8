package app.discover2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.common.DiscoverNavigationDialog
import app.main.TabHolder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The base of the main screen's tab fragments (Discover, Browse, Favourites, the manufacturer tab,
 * More, My Store). The first commit names this base BaseTabFragment, BaseScreenFragment,
 * BaseFragment and app.morestuff.MainView in the tab files; each tab says which tab it is through
 * [screenType] (also spelled getScreenType(), screenType() and getTab() there), and the main
 * screen tags and finds the tab's fragment by that name. Like the tabs' generated Hilt bases, it
 * takes the fragment component from the main screen's activity component, so `by viewModels()`
 * goes through the app's view-model factories (the tabs have no injected fields).
 */
abstract class Screen : Fragment(), TabHolder, GeneratedComponentManager<Any> {
    abstract val screenType: DiscoverNavigationDialog.ScreenType

    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun getTab(): DiscoverNavigationDialog.ScreenType = screenType

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())
}
