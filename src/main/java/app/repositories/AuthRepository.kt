package app.repositories

import app.remote.api.ApiClientHolder
import app.remote.api.TgtgApi
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest
import com.app.tgtg.model.remote.user.requests.DirectWebToAppLoginRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest
import com.app.tgtg.model.remote.user.response.EmailAuthenticateResponse
import com.app.tgtg.model.remote.user.response.EmailSignupResponse
import com.app.tgtg.model.remote.user.response.LoginResponse
import retrofit2.HttpException

/** Signs the user in through the auth endpoints and hands the tokens to [ApiClientHolder]. */
class AuthRepository(val api: TgtgApi) {

    /**
     * Asks whether the login waiting under [pollingId] (the link sent to [email]) was accepted.
     * Returns null while it is still waiting (an answer without tokens, e.g. 202). When accepted,
     * the tokens are stored for the following requests and the answer is returned. An error
     * answer throws [HttpException].
     */
    suspend fun pollLogin(email: String, pollingId: String): LoginResponse? {
        val response = api.authByRequestPollingId(AuthByRequestPollingIdRequest(email, pollingId))
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        val login = response.body()
        if (login?.accessToken == null) {
            return null
        }
        ApiClientHolder.accessToken = login.accessToken
        ApiClientHolder.refreshToken = login.refreshToken
        return login
    }

    /** Asks for a login link mailed to [email]: "WAIT" with a polling id, "TERMS" for an unknown address. */
    suspend fun loginByEmail(email: String): EmailAuthenticateResponse =
        api.authenticateByEmail(EmailAuthenticateRequest(email))

    /** Signs up [email] in [countryIso]; the answer names the login that waits for the mailed link. */
    suspend fun signUpByEmail(email: String, countryIso: String, newsletterOptIn: Boolean): EmailSignupResponse =
        api.signUpByEmail(SignUpByEmailRequest(email, countryIso, newsletterOptIn))

    /** Logs in with the request token of the mailed link opened in the app. */
    suspend fun loginByRequestToken(requestToken: String): LoginResponse =
        store(api.authByRequestToken(AuthByRequestTokenRequest(requestToken)))

    /** Logs in with the token of a partner login started on the web. */
    suspend fun loginByPartnerToken(token: String): LoginResponse =
        store(api.loginByDirectWebToAppLoginToken(DirectWebToAppLoginRequest(token)))

    /** Logs in with the token a sign-in provider ("FACEBOOK", "GOOGLE") handed over. */
    suspend fun loginByThirdParty(provider: String, token: String): LoginResponse =
        store(api.loginByThirdParty(LoginByThirdPartyRequest(provider, token)))

    /** Signs up with the token a sign-in provider handed over, and logs in. */
    suspend fun signUpByThirdParty(provider: String, token: String, countryIso: String, newsletterOptIn: Boolean): LoginResponse =
        store(api.signUpByThirdParty(SignUpByThirdPartyRequest(provider, token, countryIso, newsletterOptIn)))

    private fun store(login: LoginResponse): LoginResponse {
        ApiClientHolder.accessToken = login.accessToken
        ApiClientHolder.refreshToken = login.refreshToken
        return login
    }
}
