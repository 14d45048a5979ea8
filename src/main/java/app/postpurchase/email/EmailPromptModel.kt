/*
 * Sends the order-confirmation email for a receipt through the shared API client. It first ensures
 * a valid token and, on an HTTP 401, refreshes the token and retries once. Every failure inside
 * the outer try is passed to ViewUtils.reportError and then swallowed, so the suspend call returns
 * normally.
 */
package app.postpurchase.email

import android.app.Activity
import androidx.fragment.app.HttpErrors
import app.remote.api.ApiClientHolder
import com.app.tgtg.model.remote.order.request.OrderConfirmedEmailRequest
import auth.TokenRefresher
import utils.ViewUtils
import java.net.HttpURLConnection

class EmailPromptModel(private val activity: Activity) : EmailPromptModelContract {
    override suspend fun updateUser(email: String?, receiptId: String?) {
        try {
            TokenRefresher.ensureValidToken()
            try {
                // Reuses the process-wide client, creating and storing one on first use so later
                // calls share it.
                val apiClient = ApiClientHolder.instance ?: ApiClientHolder(true).also {
                    ApiClientHolder.instance = it
                }
                // A null receiptId throws here; that exception carries no 401 status, so it is
                // rethrown and then reported.
                apiClient.api.sendOrderConfirmedEmail(receiptId!!, OrderConfirmedEmailRequest(email))
            } catch (e: Exception) {
                // On an unauthorized response, refresh the token and retry once
                if (HttpErrors.hasStatusCode(HttpURLConnection.HTTP_UNAUTHORIZED, e) && TokenRefresher.refreshToken(e)) {
                    val retryApiClient =
                        ApiClientHolder.instance ?: ApiClientHolder(true).also {
                            ApiClientHolder.instance = it
                        }
                    retryApiClient.api.sendOrderConfirmedEmail(receiptId!!, OrderConfirmedEmailRequest(email))
                } else {
                    // Non-401 errors, and 401s whose refresh returns false, go to the outer
                    // handler.
                    throw e
                }
            }
        } catch (e: Throwable) {
            ViewUtils.reportError(e)
        }
    }
}
