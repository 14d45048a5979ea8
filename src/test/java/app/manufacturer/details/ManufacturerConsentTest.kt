package app.manufacturer.details

import android.content.Context
import app.analytics.EventTrackingManager
import app.remote.api.ApiClientHolder
import app.repositories.ExperimentUtils
import app.repositories.UserRepository
import com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.manufacturer.request.TermsAndConditionsType
import consent.ConsentOptions
import devserver.DevServer
import discover.DiscoverCache
import kotlinx.coroutines.runBlocking
import order.dao.ErrorSettingsRouter
import order.dao.LocalStore
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.AppPreferences

/** Accepting the parcel terms stores the user's terms version at the server, also after an expired token. */
@RunWith(RobolectricTestRunner::class)
class ManufacturerConsentTest {

    private val devServer = DevServer()
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
        ApiClientHolder.refreshToken = null
    }

    @Test
    fun consentIsStoredAfterATokenRefresh() = runBlocking {
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.appsettings = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
        val session = devServer.createUser(UserData(name = "Ann", manufacturerTermsVersion = 3))
        UserManager.setUser(UserData(userId = session.userId, manufacturerTermsVersion = 3))
        ApiClientHolder.server = devServer.server
        ApiClientHolder.accessToken = "expired"
        ApiClientHolder.refreshToken = session.refreshToken
        ApiClientHolder.instance = null
        val api = ApiClientHolder(true).api
        val db = LocalDatabase.getInstance(context)
        val router = ErrorSettingsRouter(context)
        val users = UserRepository(context, api, router, UserManager, LocalStore.instance, EventTrackingManager,
            db.cartDao(), db.orderDao(), db.sessionDao())
        val model = FragmentManufacturerViewModel(
            ExperimentUtils(api, users, router, UserManager, DiscoverCache, ConsentOptions()), users, UserManager, router
        )

        saveManufacturerConsent(model)

        assertEquals(mapOf(TermsAndConditionsType.MANUFACTURER to 3), devServer.approvedTerms(session.userId))
    }
}
