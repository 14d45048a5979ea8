package com.app.tgtg.activities.checkout.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.checkout.paymentstate.AbortedState
import app.checkout.paymentstate.AdyenPayPal
import app.checkout.paymentstate.AdyenCreditCard
import app.checkout.paymentstate.AdyenGooglePay
import app.checkout.paymentstate.AdyenIdeal
import app.checkout.paymentstate.AdyenMbWay
import app.checkout.paymentstate.AdyenStoredCreditCard
import app.checkout.paymentstate.BcmCardState
import app.checkout.paymentstate.BlikState
import app.checkout.paymentstate.AdyenStoredBcmCard
import app.checkout.paymentstate.AdyenTwint
import app.checkout.paymentstate.AdyenVipps
import app.checkout.paymentstate.BcmMobileState
import app.checkout.paymentstate.BraintreeCreditCard
import app.checkout.paymentstate.BraintreeGooglePay
import app.checkout.paymentstate.BraintreePayPal
import app.checkout.paymentstate.BraintreeState
import app.checkout.paymentstate.VoucherState
import app.checkout.paymentstate.FailedState
import app.checkout.paymentstate.FakeDoorState
import app.checkout.paymentstate.PaymentRepository
import app.checkout.paymentstate.PaymentState
import app.checkout.paymentstate.ThrownState
import app.checkout.paymentstate.TimeOutState
import app.checkout.paymentstate.UserAbortState
import app.checkout.paymentstate.Voucher2
import app.common.PaymentHelper
import app.repositories.UserRepository
import checkout.PayWithStoredBanContactCardContinuation
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod
import checkout.SendAdditionalAuthPayloadContinuation
import com.app.tgtg.model.remote.order.AbortState
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import java.security.KeyPair
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import order.dao.UserManager
import org.json.JSONObject
import storage.PaymentCache

/**
 * Pays the order of the checkout: sends the payment of the chosen method, waits until the provider
 * has paid it and the order is paid, and tells each step as a [PaymentState] (see getPaymentState).
 * The order (key "orderId") and the payment under way (key "paymentId") are kept in [savedStateHandle].
 */
class PaymentViewModel(
    application: Application,
    @JvmField val savedStateHandle: SavedStateHandle,
    @JvmField val repository: PaymentRepository,
    private val userRepository: UserRepository,
    private val paymentHelper: PaymentHelper
) : AndroidViewModel(application) {

    /** Each state is handled once: a sheet restored after a rotation does not pay again. */
    private val paymentState = livedata.SingleLiveEvent<PaymentState>()

    /** The payment sent for the order, or the status polling of the payment. */
    @JvmField
    var job: Job? = null

    @JvmField
    var pollingJob: Job? = null

    /** The one retry of an additional authorization that could not reach the server. */
    @JvmField
    var retryJob: Job? = null

    /** Whether the card used is to be saved for the user's next payments. */
    @JvmField
    var savePaymentMethod: Boolean = false

    @JvmField
    var isSendingPayload: Boolean = false

    /** What the server tells of a card saved with this payment. */
    @JvmField
    var bioData: BiometricsResponse? = null

    val biometricsResponse: BiometricsResponse?
        get() = bioData

    /** The keys of cards stored for one-tap payment. */
    val keyStoreHelper: PaymentHelper
        get() = paymentHelper

    /** The same events as getPaymentState(); a failure is told there as a ThrownState. */
    val thrownStateEvent: MutableLiveData<PaymentState>
        get() = paymentState

    fun getPaymentState(): MutableLiveData<PaymentState> = paymentState

    fun paymentId(): String? = savedStateHandle.get<String>("paymentId")

    fun getPaymentId(): String? = paymentId()

    /** Starts paying with [methods]: the state for its kind of payment. */
    fun usePaymentMethod(methods: PaymentMethods) {
        val payload = methods.adyenPayload
        paymentState.value = when {
            methods.paymentType == PaymentType.VOUCHER -> Voucher2(methods)
            methods.paymentType == PaymentType.FAKE_DOOR -> FakeDoorState(methods)
            methods.providerType == SAVED_ADYEN_METHOD && methods.paymentType == PaymentType.BCMCCARD -> AdyenStoredBcmCard(methods)
            methods.providerType == SAVED_ADYEN_METHOD && payload != null ->
                AdyenStoredCreditCard(StoredPaymentMethod.SERIALIZER.deserialize(JSONObject(payload)))
            methods.paymentProvider == BRAINTREE && methods.paymentType == PaymentType.CREDITCARD && methods.cardIdentifier != null -> VoucherState(methods)
            methods.paymentProvider == BRAINTREE && methods.paymentType == PaymentType.CREDITCARD -> BraintreeCreditCard(methods)
            methods.paymentProvider == BRAINTREE && methods.paymentType == PaymentType.PAYPAL -> BraintreePayPal
            methods.paymentProvider == BRAINTREE && methods.paymentType == PaymentType.VENMO -> BraintreeState
            methods.paymentProvider == BRAINTREE && methods.paymentType == PaymentType.GOOGLEPAY -> BraintreeGooglePay
            payload != null && methods.paymentType == PaymentType.CREDITCARD ->
                AdyenCreditCard(adyenMethod(payload), UserManager.getUser().countryIso == "US")
            payload != null && methods.paymentType == PaymentType.GOOGLEPAY -> AdyenGooglePay(adyenMethod(payload))
            payload != null && methods.paymentType == PaymentType.IDEAL -> AdyenIdeal(adyenMethod(payload))
            payload != null && methods.paymentType == PaymentType.MBWAY -> AdyenMbWay(adyenMethod(payload))
            payload != null && methods.paymentType == PaymentType.BLIK -> BlikState(adyenMethod(payload))
            payload != null && methods.paymentType == PaymentType.BCMCCARD -> BcmCardState(adyenMethod(payload))
            payload != null && methods.paymentType == PaymentType.PAYPAL -> AdyenPayPal(payload)
            payload != null && methods.paymentType == PaymentType.VIPPS -> AdyenVipps(payload)
            payload != null && methods.paymentType == PaymentType.TWINT -> AdyenTwint(payload)
            payload != null && methods.paymentType == PaymentType.BCMCMOBILE -> BcmMobileState(payload)
            else -> FailedState("CARD_NOT_SUPPORTED")
        }
    }

    private fun adyenMethod(payload: String): PaymentMethod = PaymentMethod.SERIALIZER.deserialize(JSONObject(payload))

    /** Forgets the payment under way, so that paying can start again. */
    fun resetState() {
        job?.cancel()
        pollingJob?.cancel()
        retryJob?.cancel()
        savedStateHandle.remove<String>("paymentId")
        savedStateHandle.remove<Boolean>("resumePolling")
        isSendingPayload = false
    }

    /** Pays the order with the stored card [methods] without biometric signature. */
    fun authorizeStoredPayment(methods: PaymentMethods) {
        val orderId = savedStateHandle.get<String>("orderId")
        if (orderId == null) {
            paymentState.value = ThrownState(IllegalStateException("No order to pay"))
            return
        }
        val payload = AuthorizationPayload(
            paymentType = methods.paymentType?.name,
            type = "adyenAuthorizationPayload",
            adyenPayload = methods.adyenPayload
        )
        payForOrder(payload, methods, orderId, savedStateHandle.get<Long>("orderCreatedAt") ?: System.currentTimeMillis())
    }

    /**
     * Pays the order with the stored card [methods], signed with the card's key pair; without the
     * key pair it pays the way a card without biometrics does.
     */
    suspend fun authorizeWithCard(methods: PaymentMethods, keyPair: KeyPair?, type: String, orderId: String, lastActionTimeMillis: Long) {
        val identifier = methods.cardIdentifier
        if (keyPair == null || identifier == null) {
            usePaymentMethod(methods)
            return
        }
        val payload = JSONObject()
            .put("type", type)
            .put("storedPaymentMethodId", identifier)
            .put("signature", paymentHelper.sign(keyPair.private, identifier + orderId))
            .toString()
        payForOrder(
            AuthorizationPayload(paymentType = methods.paymentType?.name, type = "adyenAuthorizationPayload", adyenPayload = payload),
            methods, orderId, lastActionTimeMillis
        )
    }

    /**
     * Sends the additional authorization (3-D Secure, redirect …) that [provider] gave for the
     * payment [paymentId] of the order being paid.
     */
    fun authorizePayment(payload: AuthorizationPayload, paymentId: String, provider: String) {
        val orderId = savedStateHandle.get<String>("orderId")
        if (orderId == null) {
            paymentState.value = ThrownState(IllegalStateException("No order to authorize"))
            return
        }
        job = viewModelScope.launch(block = SendAdditionalAuthPayloadContinuation(this, orderId, paymentId, payload))
    }

    /** Pays the order [orderId] with [methods] (voucher, fake door …). */
    fun authorizePayment(payload: AuthorizationPayload, methods: PaymentMethods, orderId: String, checkoutTime: Long) {
        payForOrder(payload, methods, orderId, checkoutTime)
    }

    fun payWithStoredBanContactCard(methods: PaymentMethods, orderId: String, checkoutTime: Long) {
        @Suppress("UNCHECKED_CAST")
        val block = PayWithStoredBanContactCardContinuation(methods, this, orderId, checkoutTime, null)
            as suspend CoroutineScope.() -> Unit
        viewModelScope.launch(block = block)
    }

    /**
     * Pays the order [orderId]: sends the payment, waits for it and for the order, and ends in
     * PaymentState.Other(orderId) when both are paid. [checkoutTime] names the checkout to the server.
     */
    fun payForOrder(payload: AuthorizationPayload, methods: PaymentMethods, orderId: String, checkoutTime: Long) {
        savePaymentMethod = payload.saveCard
        savedStateHandle["orderId"] = orderId
        job?.cancel()
        job = viewModelScope.launch {
            try {
                val payment = repository.payForOrder(orderId, payload, methods, checkoutTime.toString())
                val paymentId = payment.paymentId!!
                savedStateHandle["paymentId"] = paymentId
                PaymentCache.save(paymentId)
                if (waitForPayment(paymentId)) {
                    if (payload.saveCard) {
                        bioData = repository.getBioData(paymentId)
                    }
                    val paidOrderId = payment.orderId ?: orderId
                    if (pollOrderStatus(paidOrderId)) {
                        onPaymentSucceeded(paidOrderId)
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                paymentState.value = ThrownState(e)
            }
        }
    }

    /** Follows the payment [paymentId] after a redirect or QR action until the order is paid. */
    fun pollPaymentStatus(paymentId: String, orderId: String?) {
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            try {
                if (waitForPayment(paymentId) && pollOrderStatus(orderId)) {
                    savedStateHandle.remove<Boolean>("resumePolling")
                    onPaymentSucceeded(orderId!!)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                paymentState.value = ThrownState(e)
            }
        }
    }

    /**
     * Asks for the payment [paymentId] until the provider has paid it (true) or refused it
     * (FailedState); a payment still pending after the last try ends in TimeOutState.
     */
    suspend fun waitForPayment(paymentId: String): Boolean {
        savedStateHandle["paymentId"] = paymentId
        repeat(PAYMENT_TRIES) {
            val payment = repository.getPaymentStatus(paymentId)
            when (payment.state) {
                PaymentResponse.PaymentStatus.PAID -> return true
                PaymentResponse.PaymentStatus.FAILED -> {
                    paymentState.value = FailedState(payment.failureReason)
                    return false
                }
                else -> delay(POLL_INTERVAL_MILLIS)
            }
        }
        paymentState.value = TimeOutState
        return false
    }

    /**
     * Asks for the state of the order [orderId] until it is paid (true); an aborted or cancelled
     * order, or one not paid within the time, ends the wait with its state.
     */
    suspend fun pollOrderStatus(orderId: String?): Boolean {
        if (orderId == null) return false
        val startTime = System.currentTimeMillis()
        var attempt = 0
        while (System.currentTimeMillis() - startTime < ORDER_TIMEOUT_MILLIS) {
            when (repository.getOrderStatus(orderId).state) {
                OrderInfo.OrderInfoState.PAID, OrderInfo.OrderInfoState.REDEEMED -> return true
                OrderInfo.OrderInfoState.USER_ABORTED -> {
                    paymentState.value = UserAbortState
                    return false
                }
                OrderInfo.OrderInfoState.ABORTED, OrderInfo.OrderInfoState.CANCELLED -> {
                    paymentState.value = AbortedState(AbortState.ALREADY_ABORTED)
                    return false
                }
                else -> {}
            }
            attempt++
            delay(POLL_INTERVAL_MILLIS * attempt)
        }
        paymentState.value = TimeOutState
        return false
    }

    /** The order [orderId] is paid: the payment is done and checkout opens the order. */
    fun onPaymentSucceeded(orderId: String) {
        isSendingPayload = false
        savedStateHandle.remove<String>("paymentId")
        paymentState.value = PaymentState.Other(orderId)
    }

    /** Aborts the reserved, unpaid order [orderId]; the answer comes as an AbortedState. */
    fun cancelOrder(orderId: String) {
        resetState()
        job = viewModelScope.launch {
            try {
                paymentState.value = AbortedState(repository.cancelOrder(orderId).state)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                paymentState.value = ThrownState(e)
            }
        }
    }

    private companion object {
        const val SAVED_ADYEN_METHOD = "adyenSavedPaymentMethod"
        const val BRAINTREE = "BRAINTREE"
        const val PAYMENT_TRIES = 10
        const val POLL_INTERVAL_MILLIS = 1000L
        const val ORDER_TIMEOUT_MILLIS = 30_000L
    }
}
