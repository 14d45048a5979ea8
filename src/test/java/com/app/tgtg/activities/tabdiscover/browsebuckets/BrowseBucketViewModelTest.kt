package com.app.tgtg.activities.tabdiscover.browsebuckets

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.analytics.EventTrackingManager
import app.remote.api.ApiClientHolder
import app.repositories.ExperimentUtils
import app.repositories.UserRepository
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
import order.dao.LocalStore
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

/** The bucket screen's view model loads one bucket (by its filler type) from the server. */
@RunWith(RobolectricTestRunner::class)
class BrowseBucketViewModelTest {

    private val devServer = DevServer()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var userId: String

    private fun item(id: String, lat: Double, lng: Double) = Item(
        information = ItemInformation(itemId = id),
        store = StoreInformation(store_id = "S-$id", storeLocation = StoreLocation(latLngInfo = LatLngInfo(lat, lng))),
        itemsAvailable = 2
    )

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
        AppPreferences.saveLocation(55.6761, 12.5683)
        AppPreferences.setRadius(5.0)
    }

    @After
    fun tearDown() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
    }

    @Test
    fun fillerBucketHoldsTheUsersFavouritesNearby() {
        listOf(item("a", 55.68, 12.57), item("b", 55.67, 12.56), item("far", 56.15, 10.20)).forEach(devServer.catalogue::addItem)
        listOf("a", "far").forEach { devServer.catalogue.setFavorite(userId, it, true) }
        val api = ApiClientHolder(true).api
        val db = LocalDatabase.getInstance(context)
        val router = ErrorSettingsRouter(context)
        val users = UserRepository(context, api, router, UserManager, LocalStore.instance, EventTrackingManager,
            db.cartDao(), db.orderDao(), db.sessionDao())
        val viewModel = BrowseBucketViewModel(
            ExperimentUtils(api, users, router, UserManager, DiscoverCache, ConsentOptions()), EventTrackingManager, SavedStateHandle()
        )

        viewModel.loadFillerBucket("Favorites")
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.bucket.value == null && viewModel.error.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf("a"), viewModel.bucket.value!!.items!!.map { it.information.itemId })
    }
}
