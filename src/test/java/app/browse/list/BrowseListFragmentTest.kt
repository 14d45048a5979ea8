package app.browse.list

import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTrackingManager
import app.browse2.BrowseListItem
import app.filter.FilterState
import app.remote.api.ApiClientHolder
import app.repositories.ExperimentUtils
import app.repositories.UserRepository
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import consent.ConsentOptions
import devserver.DevServer
import discover.DiscoverCache
import order.dao.ErrorSettingsRouter
import order.dao.FilterManager
import order.dao.LocalStore
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

/** The Browse list page shows the replacement's items near the saved location as rows. */
@RunWith(RobolectricTestRunner::class)
class BrowseListFragmentTest {

    private val devServer = DevServer()

    /** Stands where MainActivity would be: it gives the page its view model. */
    class Host : FragmentActivity() {
        override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
            viewModelFactory {
                initializer {
                    val api = ApiClientHolder(true).api
                    val db = LocalDatabase.getInstance(application)
                    val router = ErrorSettingsRouter(application)
                    val users = UserRepository(application, api, router, UserManager, LocalStore.instance,
                        EventTrackingManager, db.cartDao(), db.orderDao(), db.sessionDao())
                    BrowseViewModel(ExperimentUtils(api, users, router, UserManager, DiscoverCache, ConsentOptions()))
                }
            }
    }

    @After
    fun tearDown() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
    }

    @Test
    fun listShowsTheNearbyItems() {
        val context: Context = RuntimeEnvironment.getApplication()
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.appsettings = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
        AppPreferences.usersettings = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        val session = devServer.createUser(UserData(name = "Ann"))
        UserManager.setUser(UserData(userId = session.userId))
        ApiClientHolder.server = devServer.server
        ApiClientHolder.accessToken = session.accessToken
        ApiClientHolder.instance = null
        AppPreferences.saveLocation(55.6761, 12.5683)
        AppPreferences.setRadius(5.0)
        FilterManager.filterState = FilterState(false)
        devServer.catalogue.addItem(Item(
            information = ItemInformation(itemId = "bakery"),
            store = StoreInformation(store_id = "S-1", storeNameAndBranch = "Corner Bakery",
                storeLocation = StoreLocation(latLngInfo = LatLngInfo(55.68, 12.57))),
            itemsAvailable = 3
        ))

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = BrowseListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val end = System.currentTimeMillis() + 10_000
        while (page.adapter.itemCount == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf("bakery"), (0 until page.adapter.itemCount).map { (page.adapter.getItem(it) as BrowseListItem).item!!.information.itemId })
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvListItems)
        assertEquals(1, list.adapter!!.itemCount)
    }
}
