/*
 * Wraps the order and payment calls of the remote API in suspend methods that all follow one
 * pattern: make sure the auth token is valid, call the API through ApiClientHolder.getInstance(),
 * and return the typed response. When the first attempt throws an exception that
 * HttpErrors.hasStatusCode identifies as a 401, the method asks TokenRefresher to refresh and
 * retries. A failed refresh, any other exception, or a failure of the retry reaches the caller
 * unchanged. Each method builds its request objects from its arguments alone.
 */
package app.checkout.paymentstate

import androidx.fragment.app.HttpErrors

import app.remote.api.ApiClientHolder
import auth.TokenRefresher
import order.dao.Preferences
import order.dao.Session
import okhttp3.ResponseBody

import com.app.tgtg.model.remote.AbortOrderResponse
import com.app.tgtg.model.remote.order.AdditionalAuthRequest
import com.app.tgtg.model.remote.order.Authorization
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import com.app.tgtg.model.remote.user.requests.UserAddress

/**
 * The methods keep no state of their own between calls; the API client and the token handling come
 * from ApiClientHolder and TokenRefresher, which every method reaches through static access.
 */
class PaymentRepository(val client: Session, val store: Preferences) {

    /**
     * Each attempt sends a newly built CancelOrderRequest with default values, so the retry
     * carries the same request as the first attempt.
     */
    suspend fun cancelOrder(orderId: String): AbortOrderResponse {
        // On a 401 the token is refreshed and the call is retried once.
        TokenRefresher.ensureValidToken()
        try {
            return  ApiClientHolder.getInstance().api.abortOrder(orderId, CancelOrderRequest())
        } catch (e: Exception) {
            // Any exception not reported as a 401 is rethrown as is, including failures that carry
            // no HTTP status.
            if (HttpErrors.hasStatusCode(401, e)) {
                // If refreshToken returns false, the original exception e is rethrown. If the
                // retried call fails, its exception leaves the catch block directly, with no
                // second retry.
                if (TokenRefresher.refreshToken(e)) {
                    return ApiClientHolder.getInstance().api.abortOrder(orderId, CancelOrderRequest())
                } else throw e
            } else throw e
        }
    }

    /**
     * Looks up the BiometricsResponse by paymentId alone; no order id takes part in this call.
     */
    suspend fun getBioData(paymentId: String): BiometricsResponse {
        // On a 401 the token is refreshed and the call is retried once.
        TokenRefresher.ensureValidToken()
        try {
            return  ApiClientHolder.getInstance().api.getBiometrics(paymentId)
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e)) {
                if (TokenRefresher.refreshToken(e)) {
                    return ApiClientHolder.getInstance().api.getBiometrics(paymentId)
                } else throw e
            } else throw e
        }
    }

    /**
     * Reads the order's current OrderInfo; the call has no side effects, so a retry after a
     * refresh repeats only a read.
     */
    suspend fun getOrderStatus(orderId: String): OrderInfo {
        // On a 401 the token is refreshed and the call is retried once.
        TokenRefresher.ensureValidToken()
        try {
            return  ApiClientHolder.getInstance().api.getOrderStatus(orderId)
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e)) {
                if (TokenRefresher.refreshToken(e)) {
                    return ApiClientHolder.getInstance().api.getOrderStatus(orderId)
                } else throw e
            } else throw e
        }
    }

    /**
     * Reads the payment's status by paymentId and returns the same PaymentResponse type that
     * payForOrder and sendAdditionalAuthPayload return.
     */
    suspend fun getPaymentStatus(paymentId: String): PaymentResponse {
        // On a 401 the token is refreshed and the call is retried once.
        TokenRefresher.ensureValidToken()
        try {
            return  ApiClientHolder.getInstance().api.getPayment(paymentId)
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e)) {
                if (TokenRefresher.refreshToken(e)) {
                    return ApiClientHolder.getInstance().api.getPayment(paymentId)
                } else throw e
            } else throw e
        }
    }

    /**
     * The caller must supply PaymentMethods with a non-null paymentProvider.
     */
    suspend fun payForOrder(
        orderId: String,
        authorization: AuthorizationPayload,
        paymentMethods: PaymentMethods,
        checkoutId: String
    ): PaymentResponse {
        // On a 401 the token is refreshed and the call is retried once.
        TokenRefresher.ensureValidToken()
        try {
            // The !! is evaluated inside the try block. If paymentProvider is null, the
            // NullPointerException is caught, it is not a 401, and it is rethrown, so no request
            // is sent.
            return  ApiClientHolder.getInstance().api.payOrder(orderId, CreatePaymentRequest(
                authorization = Authorization(
                    payload = authorization,
                    paymentProviderName = paymentMethods.paymentProvider!!,
                    checkoutId = checkoutId
                )
            ))
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e)) {
                if (TokenRefresher.refreshToken(e)) {
                    // The retried payment carries the same orderId, payload and checkoutId as the
                    // first attempt. ApiClientHolder.getInstance() is called again, so the retry
                    // uses whatever client the holder returns after the refresh.
                    return ApiClientHolder.getInstance().api.payOrder(orderId, CreatePaymentRequest(
                        authorization = Authorization(
                            payload = authorization,
                            paymentProviderName = paymentMethods.paymentProvider!!,
                            checkoutId = checkoutId
                        )
                    ))
                } else throw e
            } else throw e
        }
    }

    /**
     * orderId does not address this call; it is sent as the token field of AdditionalAuthRequest,
     * and paymentId selects the payment.
     */
    suspend fun sendAdditionalAuthPayload(
        orderId: String,
        paymentId: String,
        authorization: AuthorizationPayload
    ): PaymentResponse {
        // On a 401 the token is refreshed and the call is retried once.
        TokenRefresher.ensureValidToken()
        try {
            return  ApiClientHolder.getInstance().api.authorizePayment(
                paymentId = paymentId,
                extraAuth = AdditionalAuthRequest(
                    token = orderId,
                    authorization = authorization
                )
            )
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e)) {
                if (TokenRefresher.refreshToken(e)) {
                    return ApiClientHolder.getInstance().api.authorizePayment(
                        paymentId = paymentId,
                        extraAuth = AdditionalAuthRequest(
                            token = orderId,
                            authorization = authorization
                        )
                    )
                } else throw e
            } else throw e
        }
    }

    /**
     * Returns the raw OkHttp ResponseBody rather than a parsed model, so the caller reads it and
     * must close it.
     */
    suspend fun updateUserAddress(orderId: String, address: UserAddress): ResponseBody {
        // On a 401 the token is refreshed and the call is retried once.
        TokenRefresher.ensureValidToken()
        try {
            // The same orderId and address objects are reused for the retry.
            return  ApiClientHolder.getInstance().api.setOrderAddress(orderId, address)
        } catch (e: Exception) {
            if (HttpErrors.hasStatusCode(401, e)) {
                if (TokenRefresher.refreshToken(e)) {
                    return ApiClientHolder.getInstance().api.setOrderAddress(orderId, address)
                } else throw e
            } else throw e
        }
    }
}
