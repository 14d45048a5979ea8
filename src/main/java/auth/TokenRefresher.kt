package auth

import app.remote.api.ApiClientHolder
import com.app.tgtg.model.remote.RefreshToken
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException
import java.io.IOException

/**
 * Keeps the access token of [ApiClientHolder] usable: callers run [ensureValidToken] before a
 * request and, when the request is answered with 401, [refreshToken] and then retry once.
 * Refreshes run one at a time; a caller that waited for another one's refresh uses its result.
 */
object TokenRefresher {

    private val mutex = Mutex()

    /** Fetches an access token when there is none yet but a refresh token is known. */
    suspend fun ensureValidToken() {
        if (ApiClientHolder.accessToken == null && ApiClientHolder.refreshToken != null) {
            refresh(null)
        }
    }

    /**
     * Replaces the access token that [rejection], a 401 answer, was sent with (the current one
     * when it names none) by a new one from the server. Returns true when the request may be
     * retried with the new token.
     */
    suspend fun refreshToken(rejection: Throwable? = null): Boolean = refresh(
        (rejection as? HttpException)?.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
            ?: ApiClientHolder.accessToken
    )

    /** Runs [call] with a valid token, once more after a 401 that a token refresh answers. */
    suspend inline fun <T> withToken(call: () -> T): T {
        ensureValidToken()
        return try {
            call()
        } catch (e: Exception) {
            if (e is HttpException && e.code() == 401 && refreshToken(e)) call() else throw e
        }
    }

    private suspend fun refresh(rejectedToken: String?): Boolean = mutex.withLock {
        val current = ApiClientHolder.accessToken
        if (current != null && current != rejectedToken) {
            // Another caller has renewed the token in the meantime.
            return@withLock true
        }
        val token = ApiClientHolder.refreshToken ?: return@withLock false
        val response = try {
            ApiClientHolder.getInstance().api.refreshToken(RefreshToken(token))
        } catch (e: IOException) {
            return@withLock false
        }
        val result = response.body()
        if (!response.isSuccessful || result == null) {
            return@withLock false
        }
        ApiClientHolder.accessToken = result.accessToken
        ApiClientHolder.refreshToken = result.refreshToken
        true
    }
}
