package app.repositories

import app.remote.api.ApiClientHolder
import app.remote.api.TgtgApi
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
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
}
