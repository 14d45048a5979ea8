package com.app.tgtg.activities.checkout.viewmodels

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import androidx.fragment.app.HttpErrors
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.TokenRefresher
import com.app.tgtg.model.remote.item.requests.GetPriceCalculationsRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.response.CreateOrderResponse
import com.app.tgtg.model.remote.payment.ListOptionType
import com.app.tgtg.model.remote.payment.PaymentMethodWrapper
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.payment.response.PaymentMethodsResponse
import com.app.tgtg.model.remote.payment.response.PaymentMethodsState
import com.app.tgtg.model.remote.user.requests.UserAddress
import app.checkout.paymentstate.PaymentRepository
import formatting.PriceFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import livedata.SingleLiveEvent
import preferences.AppPreferences
import extensions.Event
import app.remote.api.ApiClientHolder
import order.dao.UserManager
import java.util.concurrent.TimeUnit

class EmbeddedCheckoutViewModel(
    val savedStateHandle: SavedStateHandle,
    private val repository: PaymentRepository
) : ViewModel() {

    val errorEvent: SingleLiveEvent<Throwable> by lazy { SingleLiveEvent<Throwable>() }

    var pendingOrderId: String? = null
    private val paymentAvailabilityEvent by lazy { SingleLiveEvent<Boolean>() }
    private val paymentEventFactory by lazy { SingleLiveEvent<Pair<Int, String?>>() }
    val abortOrderEvent by lazy { SingleLiveEvent<Any?>() }
    private val priceEvent by lazy { SingleLiveEvent<Pair<Int, String>>() }
    private val timeoutEvent by lazy { SingleLiveEvent<Boolean>() }
    private val loadEvent by lazy { SingleLiveEvent<Boolean>() }
    private val screenEvent by lazy { SingleLiveEvent<Int?>() }
    var userAddress: UserAddress? = null
    private val cancelEvent by lazy { SingleLiveEvent<Unit>() }
    var currentStep = 1
    var paymentMethodsResponse: PaymentMethodsResponse? = null
    protected var isActive = true
    var defaultPaymentMethod: PaymentMethods? = null
    private var analyticsSent = false
    var checkoutTracked = false
    private var priceCalculationsLoaded = false

    /**
     * Values under these keys live in SavedStateHandle, so they survive process recreation, unlike
     * the plain fields above.
     */
    fun getPriceCalculations(): List<PriceCalculation>? {
        return savedStateHandle["priceCalculations"];
    }

    fun getItem(): Item? {
        return savedStateHandle["item"];
    }

    fun getOrderId(): String? {
        return savedStateHandle["orderId"];
    }

    fun orderId(): String? = getOrderId()

    /** The reserved quantity (the quantity step of the sheet). */
    val quantity: Int
        get() = currentStep

    fun priceCalculation(quantity: Int): PriceCalculation? = getPriceCalculationByQuantity(quantity)

    /** The method that the reserved order is paid with. */
    fun paymentMethod(): PaymentMethods? = selectedPaymentMethod

    fun getPaymentMethods(): ArrayList<PaymentMethods>? {
        return paymentMethodsResponse?.paymentMethods
    }

    /**
     * Returns the cached calculation for this quantity when the saved list has it. On a miss it
     * blocks the caller until a fetch on the IO dispatcher finishes, then stores the result under
     * the same key. A failed fetch stores null, and the method returns null.
     */
    fun getPriceCalculationByQuantity(quantity: Int): PriceCalculation? {
        val pricesCalculations = getPriceCalculations();
        if (pricesCalculations != null) {
            val calculation = getPriceCalculations()!!.firstOrNull { it.quantity == quantity }
            if (calculation != null) {
                return calculation;
            }
        }
        var loaded: List<PriceCalculation>? = null
        runBlocking {
            val price = async(Dispatchers.IO) { fetchPriceCalculations() }
            savedStateHandle["priceCalculations"] = price.await()
            loaded = price.await()
        }
        // This is set even when the fetch returned null. Afterwards formatPriceIncludingTaxes
        // stops returning an empty string and looks the quantity up instead.
        priceCalculationsLoaded = true;
        return loaded?.firstOrNull { it.quantity == quantity };
    }

    val paymentMethodsEvent: SingleLiveEvent<PaymentMethodsState> by lazy { SingleLiveEvent<PaymentMethodsState>() }
    var paymentMethodsLoaded = false
    var shouldLoadPaymentMethods = true

    /**
     * Loads the ways to pay for the item, the preferred one as [defaultPaymentMethod];
     * paymentMethodsEvent then tells READY, NO_PAYMENT_METHODS or ERROR.
     */
    suspend fun fetchPaymentMethods() {
        val itemId = getItem()?.information?.itemId ?: return
        try {
            val response = TokenRefresher.withToken {
                ApiClientHolder.getInstance().api.getPaymentMethodsForItem(itemId, PaymentMethodsRequest(UserManager.getUserId()))
            }
            paymentMethodsResponse = response
            defaultPaymentMethod = response.paymentMethods?.firstOrNull { it.isPreferred }
            paymentMethodsLoaded = true
            paymentMethodsEvent.setValue(
                if (response.paymentMethods.isNullOrEmpty()) PaymentMethodsState.NO_PAYMENT_METHODS else PaymentMethodsState.READY
            )
        } catch (e: Exception) {
            paymentMethodsEvent.setValue(PaymentMethodsState.ERROR)
        }
    }

    val createOrderErrorEvent: SingleLiveEvent<CreateOrderResponse.CreateOrderState?> by lazy { SingleLiveEvent<CreateOrderResponse.CreateOrderState?>() }
    private val orderCreatedEvent by lazy { SingleLiveEvent<Boolean>() }

    fun getCreateOrderEvent(): SingleLiveEvent<Boolean> = orderCreatedEvent

    /**
     * Reserves the chosen quantity ([currentStep]) of the item. createOrderEvent then tells whether
     * to pay with the preferred method at once ([preferred]) or to choose a way to pay; a refused
     * reservation is told by createOrderErrorEvent with the server's reason.
     */
    fun setPreferredBuy(preferred: Boolean) {
        val itemId = getItem()?.information?.itemId ?: return
        viewModelScope.launch {
            try {
                val response = TokenRefresher.withToken {
                    ApiClientHolder.getInstance().api.createOrder(itemId, CreateOrderRequest(currentStep))
                }
                val order = response.order
                if (response.state == CreateOrderResponse.CreateOrderState.SUCCESS && order != null) {
                    savedStateHandle["orderId"] = order.orderId
                    // A new order has no delivery address yet.
                    addressSaved = false
                    orderCreatedEvent.setValue(preferred)
                } else {
                    createOrderErrorEvent.setValue(response.state)
                }
            } catch (e: Exception) {
                // No answer: refused for no given reason (the sheet stops loading and says so).
                createOrderErrorEvent.setValue(null)
            }
        }
    }

    fun setSelectedPaymentOption(selectedPaymentMethod: PaymentMethods) {
        savedStateHandle["selectedPaymentOption"] = selectedPaymentMethod;
    }

    fun getSelectedPaymentOption(): PaymentMethods? {
        return savedStateHandle["selectedPaymentOption"];
    }

    /** The method the pay button pays with (a voucher or an active saved card), null when none is chosen. */
    var selectedPaymentMethod: PaymentMethods?
        get() = getSelectedPaymentOption()
        set(value) { savedStateHandle["selectedPaymentOption"] = value }

    fun selectOption(method: PaymentMethods) = setSelectedPaymentOption(method)

    /** The way to pay chosen in the payment-options list; the sheet goes on to pay with it. */
    val paymentOptionEvent: SingleLiveEvent<PaymentMethods> by lazy { SingleLiveEvent<PaymentMethods>() }

    /** Chooses [method], at [position] in the payment-options list, and tells the sheet by paymentOptionEvent. */
    fun selectPaymentMethod(method: PaymentMethods, position: Int) {
        setSelectedPaymentOption(method)
        paymentOptionEvent.setValue(method)
    }

    /** The step the sheet shows (0 notices, 1 checkout, 2 ways to pay), set once a step's fade has ended. */
    var step = 0

    /** The outcome of [deletePaymentMethod]: whether the server forgot the method, and its position in the list. */
    val deletePaymentMethodEvent: SingleLiveEvent<Pair<Boolean, Int>> by lazy { SingleLiveEvent<Pair<Boolean, Int>>() }

    /**
     * Asks the server to forget the saved method of [wrapper], at [position] in the payment-options list. Once it
     * has, the method is gone from the sheet's ways to pay; when the pay button paid with it, the ways to pay are
     * set up again (paymentMethodsEvent) so that the button no longer offers it.
     */
    fun deletePaymentMethod(wrapper: PaymentMethodWrapper, position: Int) {
        val cardIdentifier = wrapper.paymentMethods?.cardIdentifier ?: return
        viewModelScope.launch {
            val removed = runCatching {
                TokenRefresher.withToken { ApiClientHolder.getInstance().api.deleteSavedPaymentMethod(DeleteCardRequest(cardIdentifier)) }
            }.isSuccess
            if (removed) getPaymentMethods()?.removeAll { it.cardIdentifier == cardIdentifier }
            deletePaymentMethodEvent.setValue(removed to position)
            if (removed && selectedPaymentMethod?.cardIdentifier == cardIdentifier) {
                selectedPaymentMethod = null
                paymentMethodsEvent.setValue(PaymentMethodsState.READY)
            }
        }
    }

    /** True when the sheet was opened from the donation screen. */
    var isDonation = false

    fun getManufacturerItem(): Boolean = isManufacturerItem()

    /** The privacy page, which the notice of a manufacturer item links to when it has no food information page. */
    fun getPrivacyUrlDefault(): String? = UserManager.getAppSettings().privacyUrl

    /**
     * Saved methods come first, then one HEADER entry, then all others. The header appears only
     * when at least one saved method exists. With 2 saved and 3 other methods the list has 6
     * entries and the header sits at index 2. When there are no methods the list is empty.
     */
    fun getPaymentMethodWrappers(): ArrayList<PaymentMethodWrapper> {
        val wrappers = ArrayList<PaymentMethodWrapper>()
        val saved = ArrayList<PaymentMethodWrapper>()
        val available = ArrayList<PaymentMethodWrapper>()
        getPaymentMethods()?.forEach { it ->
            if (it.providerType == "adyenSavedPaymentMethod") {
                saved.add(PaymentMethodWrapper(it, ListOptionType.PAYMENT_OPTION))
            } else {
                available.add(PaymentMethodWrapper(it, ListOptionType.PAYMENT_OPTION))
            }
        }
        if (saved.size > 0) {
            wrappers.addAll(saved);
            wrappers.add(PaymentMethodWrapper(null, ListOptionType.HEADER));
        }
        wrappers.addAll(available);
        return wrappers
    }


    fun getStoreName(): String {
        // Returns an empty string when the item or store is missing.
        return getItem()?.store?.storeNameAndBranch ?: "";
    }


    /**
     * Does nothing when no order id is stored. On failure the id is kept, so the cancel can be
     * tried again.
     */
    fun cancelOrder() {
        val orderId = savedStateHandle.get<String>("orderId")
        if (!orderId.isNullOrEmpty()) {
            viewModelScope.launch {
                try {
                    TokenRefresher.ensureValidToken()
                    val cancelResponse = try {
                        ApiClientHolder.getInstance().api.abortOrder(savedStateHandle.get<String>("orderId")!!, CancelOrderRequest())
                    } catch (cause: Exception) {
                        // Refresh the token and retry once when the request was unauthorized.
                        if (HttpErrors.hasStatusCode(401, cause) && TokenRefresher.refreshToken(cause)) {
                            ApiClientHolder.getInstance().api.abortOrder(savedStateHandle.get<String>("orderId")!!, CancelOrderRequest())
                        } else {
                            throw cause
                        }
                    }
                    val orderState = cancelResponse.state
                    abortOrderEvent.setValue(orderState)
                    // Clearing the order id after we confirm that the order is actually cancelled on the backend.
                    savedStateHandle.remove<String>("orderId")
                } catch (e: Exception) {
                    // Errors from either attempt of the request arrive here.
                    errorEvent.setValue(e);
                }
            }
        }
    }

    fun checkOrderState(isPendingBankTransfer: Boolean) {
        viewModelScope.launch {
            getOrderId()?.let { pollOrderState(isPendingBankTransfer, it) }
        }
    }

    /** A parcel is delivered: after the order is made, the manufacture dialog asks where to. */
    fun needsManufacture(): Boolean = isManufacturerItem()

    /** True when the manufacture dialog is to show its address step, on [userAddress]. */
    val showAddressPicker: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData<Event<Boolean>>() }

    /** True once the server holds the delivery address of the reserved order. */
    var addressSaved = false

    /** Opens the address step on the address given so far, else the last one used, completed from the profile. */
    fun pickAddress() {
        val user = UserManager.getUser()
        userAddress = userAddress ?: AppPreferences.getCachedAddress().let {
            it.copy(name = it.name ?: user.name, email = it.email ?: user.email, phone = it.phone ?: user.phoneNumber,
                phoneCountryCode = it.phoneCountryCode ?: user.phoneCountryCode)
        }
        showAddressPicker.value = Event(true)
    }

    /**
     * Sets [address] as the delivery address of the reserved order; the address step then shows
     * again on it (errorEvent tells when the server didn't take it).
     */
    fun updateAddress(address: UserAddress) {
        userAddress = address
        viewModelScope.launch {
            try {
                val orderId = getOrderId() ?: throw IllegalStateException("No order to deliver")
                TokenRefresher.withToken { ApiClientHolder.getInstance().api.setOrderAddress(orderId, address) }
                addressSaved = true
                AppPreferences.cacheAddress(address)
            } catch (e: Exception) {
                errorEvent.setValue(e)
            }
            showAddressPicker.value = Event(true)
        }
    }

    fun isManufacturerItem(): Boolean {
        return getItem()?.store?.isManufacturer ?: false
    }

    fun formatPriceIncludingTaxes(quantity: Int): String {
        // This never starts a fetch itself. Until some lookup by quantity has fetched from the
        // network, it returns an empty string.
        return if (priceCalculationsLoaded) {
            val calculation = getPriceCalculationByQuantity(quantity)
            if (calculation != null) PriceFormatter.formatPrice(calculation.priceIncludingTaxes, 1) else ""
        } else {
            ""
        }
    }

    // Track the checkout screen only once.
    fun trackCheckoutScreen(quantity: Int) {
        // The event fires only for quantity 1, only after a network fetch of prices, and at most
        // once per ViewModel instance.
        if (quantity == 1 && !analyticsSent && priceCalculationsLoaded) {
            EventTrackingManager.trackEvent(
                AnalyticsEvent.SCREEN_CHECKOUT, mapOf(
                    "Available_Stock" to (getItem()?.itemsAvailable ?: 0),
                    "Has_Purchase_Limit" to (getItem()?.let { it.userPurchaseLimit != 0 } ?: true),
                    "Has_Default_Payment_Method" to (defaultPaymentMethod != null),
                    "Is_Saved_Payment_Method " to (if (defaultPaymentMethod?.paymentProvider == "adyenSavedPaymentMethod") true else null),
                    "Payment_Method" to null,
                    "Payment_Provider" to null,
                    "Manufacturers_Item" to isManufacturerItem(),
                    "3DS_Error_Message" to UserManager.getAppSettings().showCardIssueWarning
                )
            )
            EventTrackingManager.setUserProperties(
                mapOf(
                    "No_Default_Or_Saved_Payment_Method" to (defaultPaymentMethod == null)
                )
            )
            analyticsSent = true
        }
    }

    // Polls the order until it reaches a final state, an error occurs or 30 minutes have passed.
    private suspend fun pollOrderState(isPendingBankTransfer: Boolean, orderId: String) {
        val startTime = System.currentTimeMillis()
        val timeout = TimeUnit.MINUTES.toMillis(30L)
        var delayMillis = 0L
        var finished = false

        while (!finished) {
            delay(delayMillis)
            try {
                TokenRefresher.ensureValidToken()
                val order = try {
                    ApiClientHolder.getInstance().api.getOrderStatus(orderId)
                } catch (cause: Exception) {
                    if (HttpErrors.hasStatusCode(401, cause) && TokenRefresher.refreshToken(cause)) {
                        ApiClientHolder.getInstance().api.getOrderStatus(orderId)
                    } else {
                        throw cause
                    }
                }
                when (order.state) {
                    OrderInfo.OrderInfoState.RESERVED -> {
                        // Availability is true only for a pending bank transfer when a default
                        // payment method is set. Any other RESERVED case emits false.
                        paymentAvailabilityEvent.setValue(isPendingBankTransfer && defaultPaymentMethod != null)
                        finished = true
                    }

                    OrderInfo.OrderInfoState.PAID,
                    OrderInfo.OrderInfoState.REDEEMED,
                    OrderInfo.OrderInfoState.ABORTED,
                    OrderInfo.OrderInfoState.USER_ABORTED,
                    OrderInfo.OrderInfoState.CANCELLED -> finished = true

                    else -> {
                        // The elapsed time is only checked after a non-final answer. The real
                        // total can therefore exceed 30 minutes by one wait plus one request.
                        if (System.currentTimeMillis() - startTime > timeout) {
                            timeoutEvent.setValue(true)
                            finished = true
                        } else if (delayMillis <= 4000L) {
                            delayMillis += 1000
                        }
                    }
                }
            } catch (e: Throwable) {
                errorEvent.postValue(e)
                finished = true
            }
        }
    }

    private suspend fun fetchPriceCalculations(): List<PriceCalculation>? {
        try {
            TokenRefresher.ensureValidToken()
            val response = try {
                // The first flag is true when a cached list existed but lacked the requested
                // quantity. Any failure, including a missing user id, ends in the catch below and
                // yields null.
                ApiClientHolder.getInstance().api.getPriceCalculations(getItem()?.information?.itemId!!, GetPriceCalculationsRequest(getPriceCalculations() != null, UserManager.getUser().userId!!))
            } catch (cause: Exception) {
                if (HttpErrors.hasStatusCode(401, cause) && TokenRefresher.refreshToken(cause)) {
                    ApiClientHolder.getInstance().api.getPriceCalculations(getItem()?.information?.itemId!!, GetPriceCalculationsRequest(getPriceCalculations() != null, UserManager.getUser().userId!!))
                } else {
                    throw cause
                }
            }
            return response.body()
        } catch (e: Exception) {
            return null
        }
    }

    companion object {
        fun getManufacturerTermsLink(): String {
            return "<a href='" + UserManager.getAppSettings().manufacturerTermsUrl + "'>"
        }
    }
}
