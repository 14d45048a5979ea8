package com.app.tgtg.activities.main.fragments.favorites

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.EventTrackingManager
import app.remote.api.ApiClientHolder
import app.repositories.ExperimentUtils
import app.repositories.UserRepository
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.itemview.ItemViewViewModel
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import consent.ConsentOptions
import devserver.DevServer
import discover.DiscoverCache
import kotlinx.coroutines.runBlocking
import order.dao.ErrorSettingsRouter
import order.dao.LocalStore
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

/** What the heart on the item screen sets at the server is what the favourites tab lists. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    private val devServer = DevServer()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var items: ExperimentUtils

    @Before
    fun signIn() {
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.appsettings = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
        AppPreferences.usersettings = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        val session = devServer.createUser(UserData(name = "Ann"))
        UserManager.setUser(UserData(userId = session.userId))
        ApiClientHolder.server = devServer.server
        ApiClientHolder.accessToken = session.accessToken
        ApiClientHolder.instance = null
        val api = ApiClientHolder(true).api
        val db = LocalDatabase.getInstance(context)
        val router = ErrorSettingsRouter(context)
        val users = UserRepository(context, api, router, UserManager, LocalStore.instance, EventTrackingManager,
            db.cartDao(), db.orderDao(), db.sessionDao())
        items = ExperimentUtils(api, users, router, UserManager, DiscoverCache, ConsentOptions())
        devServer.catalogue.addItem(
            Item(information = ItemInformation(itemId = "I-7"), store = StoreInformation(store_id = "S-7", storeNameAndBranch = "Deli"))
        )
    }

    @After
    fun tearDown() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun favourites(): FragmentFavoritesViewModel {
        val model = FragmentFavoritesViewModel(items, ApiClientHolder(true).api)
        runBlocking { model.loadFavorites(0) }
        return model
    }

    @Test
    fun favouriteFromTheItemScreenIsListedAndRemovedAgain() {
        assertEquals(true, favourites().emptyStateLiveData.value)

        val controller = Robolectric.buildActivity(
            ItemViewActivity::class.java, Intent(context, ItemViewActivity::class.java).putExtra("item_id", "I-7")
        )
        val activity = controller.get()
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ItemViewViewModel(
                items, UserManager, EventTrackingManager, SavedStateHandle(mapOf("item_id" to "I-7")), ErrorSettingsRouter(context)
            ) as T
        }
        ViewModelProvider(activity.viewModelStore, factory)[ItemViewViewModel::class.java]
        controller.setup()
        waitFor { activity.viewModel.item.value != null }
        activity.binding.favoriteButton.performClick()
        waitFor { activity.viewModel.favoriteLiveData.value == true }

        val tab = favourites()
        val listed = tab.favoritesResult.value!!.getContentIfNotHandled()!!
        assertEquals(listOf("I-7"), listed.map { it.information.itemId })
        assertEquals(false, tab.emptyStateLiveData.value)

        runBlocking { tab.removeFavorite(listed.first()) }
        assertTrue(favourites().favoritesResult.value!!.getContentIfNotHandled()!!.isEmpty())
    }
}
