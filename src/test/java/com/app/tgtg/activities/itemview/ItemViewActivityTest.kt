package com.app.tgtg.activities.itemview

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
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.payment.Price
import consent.ConsentOptions
import devserver.DevServer
import discover.DiscoverCache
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

/** The item screen shows the item the server has under the opened id, and its heart favourites it there. */
@RunWith(RobolectricTestRunner::class)
class ItemViewActivityTest {

    private val devServer = DevServer()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var userId: String

    @Before
    fun signIn() {
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.appsettings = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
        AppPreferences.usersettings = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        val session = devServer.createUser(UserData(name = "Ann"))
        userId = session.userId
        UserManager.setUser(UserData(userId = userId))
        ApiClientHolder.server = devServer.server
        ApiClientHolder.accessToken = session.accessToken
        ApiClientHolder.instance = null
    }

    @After
    fun tearDown() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
    }

    /** Plays the part of the app's view-model factory: the screen's extras become its saved state. */
    private fun open(itemId: String): ItemViewActivity {
        val controller = Robolectric.buildActivity(
            ItemViewActivity::class.java,
            Intent(context, ItemViewActivity::class.java).putExtra("item_id", itemId)
        )
        val activity = controller.get()
        val api = ApiClientHolder(true).api
        val db = LocalDatabase.getInstance(context)
        val router = ErrorSettingsRouter(context)
        val users = UserRepository(context, api, router, UserManager, LocalStore.instance, EventTrackingManager,
            db.cartDao(), db.orderDao(), db.sessionDao())
        val items = ExperimentUtils(api, users, router, UserManager, DiscoverCache, ConsentOptions())
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ItemViewViewModel(
                items, UserManager, EventTrackingManager, SavedStateHandle(mapOf("item_id" to itemId)), router
            ) as T
        }
        ViewModelProvider(activity.viewModelStore, factory)[ItemViewViewModel::class.java]
        controller.setup()
        return activity
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun showsTheItemFromTheServerAndFavouritesIt() {
        devServer.catalogue.addItem(
            Item(
                information = ItemInformation(itemId = "I-1", displayPrice = Price("EUR", 450, 2)),
                store = StoreInformation(store_id = "S-1", storeNameAndBranch = "Bakery North"),
                displayName = "Bread bag",
                pickupInterval = PickupInterval("2026-12-15T17:00:00Z", "2026-12-15T18:00:00Z"),
                itemsAvailable = 4
            )
        )
        val activity = open("I-1")
        waitFor { activity.binding.storeName.text.isNotEmpty() }

        assertEquals("Bakery North", activity.binding.storeName.text.toString())
        assertEquals("Bread bag", activity.binding.itemName.text.toString())
        assertTrue(activity.binding.price.text.toString(), activity.binding.price.text.contains("4.50"))
        assertEquals("4 left", activity.binding.itemsLeft.text.toString())
        assertTrue(activity.binding.pickupTime.text.startsWith("Collect "))

        activity.binding.favoriteButton.performClick()
        waitFor { devServer.catalogue.favoriteItems(userId).isNotEmpty() }
        assertEquals(listOf("I-1"), devServer.catalogue.favoriteItems(userId).map { it.information.itemId })
        waitFor { activity.viewModel.favoriteLiveData.value == true }
        assertTrue(activity.binding.favoriteButton.isChecked)
    }
}
