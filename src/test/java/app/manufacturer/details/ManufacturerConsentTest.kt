package app.manufacturer.details

import app.remote.api.ApiClientHolder
import com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.manufacturer.request.TermsAndConditionsType
import kotlinx.coroutines.runBlocking
import order.dao.ErrorSettingsRouter
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/** Accepting the parcel terms stores the user's terms version at the server, also after an expired token. */
@RunWith(RobolectricTestRunner::class)
class ManufacturerConsentTest : ServerTest(UserData(name = "Ann", manufacturerTermsVersion = 3)) {

    @Test
    fun consentIsStoredAfterATokenRefresh() = runBlocking {
        ApiClientHolder.accessToken = "expired"
        ApiClientHolder.refreshToken = session.refreshToken
        val users = users()
        val model = FragmentManufacturerViewModel(items(users), users, UserManager, ErrorSettingsRouter(context))

        saveManufacturerConsent(model)

        assertEquals(mapOf(TermsAndConditionsType.MANUFACTURER to 3), devServer.approvedTerms(userId))
    }
}
