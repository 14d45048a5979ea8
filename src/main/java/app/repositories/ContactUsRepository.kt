/*
 * Sends support tickets, refund choices and support file uploads to the remote API through the
 * injected TgtgApi, and returns whatever that call yields. Every method follows the same steps:
 * make sure the token is valid, call the API, and on failure check the exception for an HTTP 401.
 * Only then does it ask TokenRefresher to refresh and repeat the identical call with the same
 * argument. Any other failure is rethrown unchanged to the caller.
 */
package app.repositories

import androidx.fragment.app.HttpErrors
import app.remote.api.TgtgApi
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import auth.TokenRefresher
import okhttp3.MultipartBody
import okhttp3.ResponseBody

class ContactUsRepository(private val apiService: TgtgApi) {

    // Each call is retried once after a 401 if the token could be refreshed.
    suspend fun sendBusinessSupportTicket(request: BusinessSupportRequest): ResponseBody {
        TokenRefresher.ensureValidToken()
        return try {
            apiService.sendBusinessSupportRequest(request)
        } catch (e: Exception) {
            // The `&&` short-circuits, so refreshToken is attempted only for a 401, and a false
            // result rethrows the original exception. A failure in the repeated call is not caught
            // here and reaches the caller directly.
            if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                apiService.sendBusinessSupportRequest(request)
            } else throw e
        }
    }

    suspend fun sendConsumerSupportTicket(request: ConsumerSupportRequest): ConsumerSupportResponse {
        TokenRefresher.ensureValidToken()
        return try {
            apiService.submitConsumerSupport(request)
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                apiService.submitConsumerSupport(request)
            } else throw e
        }
    }

    suspend fun sendRefundChoice(request: ConsumerRefundChoiceRequest): ResponseBody {
        TokenRefresher.ensureValidToken()
        return try {
            apiService.submitRefundChoice(request)
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                apiService.submitRefundChoice(request)
            } else throw e
        }
    }

    suspend fun uploadFiles(files: ArrayList<MultipartBody.Part>): Any? {
        TokenRefresher.ensureValidToken()
        return try {
            apiService.uploadSupportFiles(files)
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
                apiService.uploadSupportFiles(files)
            } else throw e
        }
    }
}
