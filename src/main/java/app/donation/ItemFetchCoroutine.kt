/*
 * Fetches one item by id for the current user as a suspend call, after first making sure the auth
 * token is valid. If the request fails with HTTP 401 and a token refresh succeeds, the request is
 * sent one more time. A failed refresh or any other error is rethrown unchanged.
 */
package app.donation

import androidx.fragment.app.HttpErrors
import app.remote.api.ApiClientHolder
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.response.Item
import order.dao.UserManager
import auth.TokenRefresher

class ItemFetchCoroutine(private val itemId: String) {
    suspend fun invokeSuspend(): Item {
        val capturedId = itemId
        TokenRefresher.ensureValidToken()
        return try {
            doFetch(capturedId)
        } catch (e: Exception) {
            // On a 401, refresh the session once and retry the request
            if (HttpErrors.hasStatusCode(401, e)) {
                if (TokenRefresher.refreshToken(e)) {
                    // A failure on this retry is not caught again, so it goes straight to the
                    // caller.
                    doFetch(capturedId)
                } else {
                    throw e
                }
            } else {
                throw e
            }
        }
    }

    private suspend fun doFetch(id: String): Item {
        val api = ApiClientHolder.getInstance().api
        // Needs a signed-in user with a userId, because the !! throws if it is null.
        val req = ItemRequest().setUserId(UserManager.instance.currentUser().userId!!)
        return api.getItem(id, req)
    }
}
