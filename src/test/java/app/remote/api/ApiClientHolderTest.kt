package app.remote.api

import androidx.lifecycle.ProcessLifecycleOwner
import app.repositories.AuthRepository
import auth.TokenRefresher
import com.app.tgtg.AppLifecycleListener
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.UserData
import kotlinx.coroutines.runBlocking
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import testsupport.ServerTest

/** The API client against the local server replacement. */
@RunWith(RobolectricTestRunner::class)
class ApiClientHolderTest : ServerTest(user = null) {

    @Test
    fun a401LeadsToATokenRefreshAndOneRetry() = runBlocking {
        val session = devServer.createUser(UserData(name = "Ann"))
        ApiClientHolder.accessToken = "stale"
        ApiClientHolder.refreshToken = session.refreshToken
        val api = ApiClientHolder.getInstance().api

        // Refused with the stale token, the call is made again after the refresh.
        assertEquals("Ann", TokenRefresher.withToken { api.getUser() }.name)
        assertNotEquals(session.refreshToken, ApiClientHolder.refreshToken)

        // The refresh token that was swapped is refused from now on.
        ApiClientHolder.accessToken = "stale again"
        ApiClientHolder.refreshToken = session.refreshToken
        assertFalse(TokenRefresher.refreshToken())
    }

    @Test
    fun aRequestRefusedAfterAnotherRequestRenewedTheTokenIsRetriedWithThatToken() = runBlocking {
        val session = devServer.createUser(UserData(name = "Ann"))
        ApiClientHolder.accessToken = "stale"
        ApiClientHolder.refreshToken = session.refreshToken
        val api = ApiClientHolder.getInstance().api
        var renewed: String? = null

        val user = TokenRefresher.withToken {
            if (renewed == null) {
                // Sent with the stale token; its refusal is handled after another request's refresh has ended.
                val refused = runCatching { api.getUser() }.exceptionOrNull()!!
                TokenRefresher.refreshToken()
                renewed = ApiClientHolder.accessToken
                throw refused
            }
            api.getUser()
        }
        assertEquals("Ann", user.name)
        // No second refresh took the other request's token away.
        assertEquals(renewed, ApiClientHolder.accessToken)
    }

    @Test
    fun aRelaunchKeepsTheUserSignedInAndGetsANewAccessToken() {
        val session = devServer.createUser(UserData(email = "bo@mail.example", name = "Bo"))
        val auth = AuthRepository(ApiClientHolder.getInstance().api)
        runBlocking { auth.loginByEmail("bo@mail.example") }
        runBlocking { auth.loginByRequestToken(devServer.mailLink("bo@mail.example")!!.substringAfter("token=").substringBefore("&")) }
        UserManager.setUser(UserData(userId = session.userId, name = "B."))
        runBlocking { ApiClientHolder.getInstance().api.updateItemPreferences(session.userId, com.app.tgtg.model.remote.UserItemPreferences(enabled = true)) }
        UserManager.itemPreferences = null

        // A new launch: MainApplication starts without tokens, the process start syncs the signed-in user.
        ApiClientHolder.accessToken = null
        ApiClientHolder.refreshToken = null
        assertTrue(UserManager.isLoggedIn())
        AppLifecycleListener(context).onStart(ProcessLifecycleOwner.get())

        waitFor { UserManager.getUser().name == "Bo" }
        // The saved recommendation preferences come back with it.
        waitFor { UserManager.getPreferences().enabled }
    }
}
