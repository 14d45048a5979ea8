package app.repositories

import androidx.fragment.app.u0_2
import app.remote.api.TgtgApi
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import common.TokenRefresher
import java.io.File
import rm.c0_2

/**
 * Wraps each support call with the shared token handling and returns the API result unchanged.
 */
class ContactUsRepository(private val apiService: TgtgApi) {

    // Each call is retried once after a 401 if the token could be refreshed.
    suspend fun sendBusinessSupportTicket(request: BusinessSupportRequest): c0_2 {
        // The token is checked before the first attempt, so the retry branch only covers tokens
        // that go bad during the call.
        TokenRefresher.ensureValid()
        return try {
            apiService.sendBusinessSupportRequest(request)
        } catch (e: Exception) {
            // A failed retry is not caught, so it reaches the caller, and any other exception is
            // rethrown unchanged.
            if (u0_2.a0(401, e) && TokenRefresher.refresh()) {
                apiService.sendBusinessSupportRequest(request)
            } else throw e
        }
    }

    suspend fun sendConsumerSupportTicket(request: ConsumerSupportRequest): ConsumerSupportResponse {
        TokenRefresher.ensureValid()
        return try {
            apiService.submitConsumerSupport(request)
        } catch (e: Exception) {
            if (u0_2.a0(401, e) && TokenRefresher.refresh()) {
                apiService.submitConsumerSupport(request)
            } else throw e
        }
    }

    suspend fun sendRefundChoice(request: ConsumerRefundChoiceRequest): c0_2 {
        TokenRefresher.ensureValid()
        return try {
            apiService.submitRefundChoice(request)
        } catch (e: Exception) {
            if (u0_2.a0(401, e) && TokenRefresher.refresh()) {
                apiService.submitRefundChoice(request)
            } else throw e
        }
    }

    suspend fun uploadFiles(files: ArrayList<File>): Any? {
        TokenRefresher.ensureValid()
        return try {
            apiService.uploadSupportFiles(files)
        } catch (e: Exception) {
            if (u0_2.a0(401, e) && TokenRefresher.refresh()) {
                // The retry sends the same file list again.
                apiService.uploadSupportFiles(files)
            } else throw e
        }
    }
}
