// Part of the stand-in for the app's back end (see DevServer): the price of each quantity of an item
// (its price per bag times the quantity, no sales tax), reserving an item (its stock goes
// down), paying the reserved order, the payment's and the order's status, and aborting an unpaid
// order (its stock comes back). The payment provider behind the real server can't be reached, so
// [PaymentDesk.providerPays] stands in for its answer: a payment is refused ("not paid") unless a
// test's own call sets it. A paid order joins the user's orders, so the order lists show it.
// A card saved with a paid payment is listed among the user's payment methods until removed.
package devserver

import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.AbortOrderResponse
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.AbortState
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.OrderInfo.OrderInfoState
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.payment.response.DeleteCardResponse
import com.app.tgtg.model.remote.order.response.CreateOrderResponse
import com.app.tgtg.model.remote.order.response.CreateOrderResponse.CreateOrderState
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.order.response.PaymentResponse.PaymentStatus
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.user.requests.UserAddress
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import com.app.tgtg.model.remote.payment.response.PaymentMethodsResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.time.Instant
import java.time.temporal.ChronoUnit
import com.app.tgtg.model.remote.payment.CardStatus
import com.app.tgtg.model.remote.payment.RecurringInfo
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class PaymentDesk(
    private val orders: MutableMap<String, MutableMap<String, Order>>,
    private val catalogue: Catalogue,
    /** The vouchers a user added that can still pay, for an item when one is given (the account desk keeps them). */
    private val vouchers: (String, Item?) -> List<VoucherDetails> = { _, _ -> emptyList() },
    /** Takes bags off a voucher of a user: (user, voucher id, bags) → whether it covered them. */
    private val useVoucher: (String, String, Int) -> Boolean = { _, _, _ -> false }
) {
    /** An order reserved by [userId]: [quantity] bags of [itemId], in [state]. */
    class Reservation(val userId: String, var order: Order, val itemId: String, val quantity: Int) {
        @Volatile
        var state: OrderInfoState = OrderInfoState.RESERVED
    }

    /** A payment of the order [orderId]; a saved card is named by [savedCard]. */
    class Payment(val userId: String, val paymentId: String, val orderId: String) {
        @Volatile
        var state: PaymentStatus = PaymentStatus.PENDING
        @Volatile
        var failureReason: String? = null
        @Volatile
        var savedCard: String? = null
    }

    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val reservations = ConcurrentHashMap<String, Reservation>()
    private val payments = ConcurrentHashMap<String, Payment>()

    /** What the payment provider answers: false (the default) refuses every payment as DECLINED. */
    @Volatile
    var providerPays = false

    /** The ways to pay the shop offers. */
    val paymentMethods = CopyOnWriteArrayList<PaymentMethods>()

    private val savedMethods = ConcurrentHashMap<String, CopyOnWriteArrayList<PaymentMethods>>()

    /** Keeps a card of [userId] as the provider would after a payment that saved it (or one since [status]); returns its identifier. */
    fun saveCard(userId: String, displayValue: String, status: CardStatus = CardStatus.ACTIVE): String {
        val cardIdentifier = UUID.randomUUID().toString()
        savedMethods.computeIfAbsent(userId) { CopyOnWriteArrayList() }
            .add(PaymentMethods(paymentProvider = "ADYEN", providerType = "adyenSavedPaymentMethod", paymentType = PaymentType.CREDITCARD, cardIdentifier = cardIdentifier, displayValue = displayValue, cardStatus = status,
                adyenPayload = "{\"id\":\"$cardIdentifier\",\"type\":\"scheme\"}"))
        return cardIdentifier
    }

    /** The payment methods [userId] saved. */
    fun savedMethods(userId: String): List<PaymentMethods> = savedMethods[userId].orEmpty().toList()

    /** The state of the reserved order [orderId], or null when there is none. */
    fun orderState(orderId: String): OrderInfoState? = reservations[orderId]?.state

    /** The reservation of [orderId] (its order, with the delivery address once set), or null. */
    fun reservation(orderId: String): Reservation? = reservations[orderId]

    fun handles(path: String): Boolean =
        PRICES.matches(path) || CREATE.matches(path) || ORDER.matches(path) || PAYMENT.matches(path) || path in METHODS || METHODS_OF_ITEM.matches(path) ||
            path == DELETE_SAVED

    /** Answers the call [path] of the signed-in [userId]: the status code and the JSON body, if any. */
    fun answer(userId: String, path: String, body: ByteArray): Pair<Int, String?> {
        PRICES.matchEntire(path)?.let { match ->
            val item = catalogue.item(userId, match.groupValues[1]) ?: return 404 to null
            val most = minOf(item.itemsAvailable ?: 0, item.userPurchaseLimit ?: Int.MAX_VALUE)
            val each = item.information.displayPrice
            val prices = (1..most).map { quantity ->
                val total = Price(each.currency, each.minorUnits * quantity, each.decimals)
                PriceCalculation(quantity, total, total, emptyList(), Price(each.currency, 0, each.decimals))
            }
            return 200 to json.encodeToString(ListSerializer(PriceCalculation.serializer()), prices)
        }
        CREATE.matchEntire(path)?.let { return create(userId, it.groupValues[1], read(body, CreateOrderRequest.serializer()).itemCount) }
        if (path in METHODS || METHODS_OF_ITEM.matches(path)) {
            val item = METHODS_OF_ITEM.matchEntire(path)?.let { catalogue.item(userId, it.groupValues[1]) }
            val voucherMethods = vouchers(userId, item).map {
                PaymentMethods(paymentProvider = "VOUCHER", providerType = "voucher", paymentType = PaymentType.VOUCHER, displayValue = it.name, recurringInfo = RecurringInfo(it.id, it.itemsLeft))
            }
            return ok(PaymentMethodsResponse.serializer(), PaymentMethodsResponse(ArrayList(paymentMethods + voucherMethods + savedMethods(userId))))
        }
        if (path == DELETE_SAVED) {
            val cardIdentifier = read(body, DeleteCardRequest.serializer()).cardIdentifier
            val removed = savedMethods[userId]?.removeIf { it.cardIdentifier == cardIdentifier } ?: false
            return if (removed) ok(DeleteCardResponse.serializer(), DeleteCardResponse("DELETED")) else 404 to null
        }
        ORDER.matchEntire(path)?.let { match ->
            val reservation = reservations[match.groupValues[1]]?.takeIf { it.userId == userId } ?: return 404 to null
            return when (match.groupValues[2]) {
                "/status" -> ok(OrderInfo.serializer(), OrderInfo(reservation.state))
                "/abort" -> ok(AbortOrderResponse.serializer(), AbortOrderResponse(abort(reservation)))
                "/setAddress" -> {
                    reservation.order = reservation.order.copy(userAddress = read(body, UserAddress.serializer()))
                    200 to "{}"
                }
                else -> pay(reservation, read(body, CreatePaymentRequest.serializer()))
            }
        }
        PAYMENT.matchEntire(path)?.let { match ->
            val payment = payments[match.groupValues[1]]?.takeIf { it.userId == userId } ?: return 404 to null
            return when (match.groupValues[2]) {
                "/biometrics" -> ok(BiometricsResponse.serializer(), BiometricsResponse(payment.savedCard))
                // The provider answered when the payment was sent; a later authorization changes nothing.
                else -> ok(PaymentResponse.serializer(), response(payment))
            }
        }
        return 404 to null
    }

    /** Reserves [count] bags of [itemId] for [userId]; the item's stock goes down by as many. */
    private fun create(userId: String, itemId: String, count: Int): Pair<Int, String?> = synchronized(this) {
        val item = catalogue.item(userId, itemId) ?: return 404 to null
        val available = item.itemsAvailable ?: 0
        val limit = item.userPurchaseLimit
        val state = when {
            // Not sold today (the lists show it closed).
            item.itemState == ItemState.INACTIVE_TODAY -> CreateOrderState.SALE_CLOSED
            available <= 0 -> CreateOrderState.SOLD_OUT
            limit != null && count > limit -> CreateOrderState.OVER_USER_LIMIT
            count < 1 || count > available -> CreateOrderState.INSUFFICIENT_STOCK
            else -> CreateOrderState.SUCCESS
        }
        if (state != CreateOrderState.SUCCESS) {
            return ok(CreateOrderResponse.serializer(), CreateOrderResponse(state))
        }
        catalogue.addItem(item.copy(itemsAvailable = available - count, favorite = false))
        val each = item.information.displayPrice
        val total = Price(each.currency, each.minorUnits * count, each.decimals)
        val order = Order(
            orderId = UUID.randomUUID().toString(),
            state = OrderState.ACTIVE,
            itemId = itemId,
            itemName = item.displayName,
            price = total,
            priceIncludingTaxes = total,
            pickupLocation = item.store.storeLocation,
            itemCoverImage = item.information.coverPicture,
            storeLogo = item.logoPicture,
            // A manufacturer's parcel is delivered: the app tells its orders apart by this type.
            orderType = if (item.store.isManufacturer == true) "MANUFACTURER" else null,
            quantity = count,
            packagingOption = item.information.packagingOption ?: PackagingOptions.UNKNOWN,
            storeId = item.store.store_id,
            storeName = item.store.storeNameAndBranch,
            pickupInterval = item.pickupInterval,
            redeemInterval = item.pickupInterval,
            // The replacement's stores keep UTC; a real store's zone comes with its orders.
            storeTimeZone = "UTC"
        )
        reservations[order.orderId] = Reservation(userId, order, itemId, count)
        ok(CreateOrderResponse.serializer(), CreateOrderResponse(state, order))
    }

    /** Sends the payment of a reserved order to the provider; a paid order joins the user's orders. */
    private fun pay(reservation: Reservation, request: CreatePaymentRequest): Pair<Int, String?> {
        val payment = Payment(reservation.userId, UUID.randomUUID().toString(), reservation.order.orderId)
        payments[payment.paymentId] = payment
        if (reservation.state != OrderInfoState.RESERVED) {
            payment.state = PaymentStatus.FAILED
            payment.failureReason = "ORDER_NOT_RESERVED"
        } else {
            settle(payment, request.authorization.payload)
        }
        return ok(PaymentResponse.serializer(), response(payment))
    }

    /** The provider's answer to [payment]: paid when [providerPays], else declined. */
    private fun settle(payment: Payment, payload: AuthorizationPayload) = synchronized(this) {
        val reservation = reservations.getValue(payment.orderId)
        // A voucher (its id in the payload's orderId) is the shop's own: it pays while it covers the bags, and they come off it.
        // So does the voucher that a way to pay not offered yet (fake door) holds.
        val voucher = payload.type == "voucherAuthorizationPayload" || payload.type == "fakeDoorAuthorizationPayload"
        val paid = if (payload.type == "fakeDoorAuthorizationPayload") useFakeDoorVoucher(reservation.quantity)
            else if (voucher) useVoucher(reservation.userId, payload.orderId.orEmpty(), reservation.quantity)
            else providerPays
        if (!paid) {
            payment.state = PaymentStatus.FAILED
            // A voucher that doesn't cover the bags is no declined payment: the app tells the bags it has left.
            payment.failureReason = if (voucher) "NOT_APPLICABLE_FOR_QUANTITY" else "DECLINED"
            return
        }
        payment.state = PaymentStatus.PAID
        if (payload.saveCard) payment.savedCard = saveCard(reservation.userId, "Card")
        reservation.state = OrderInfoState.PAID
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
        orders.computeIfAbsent(reservation.userId) { ConcurrentHashMap() }[reservation.order.orderId] =
            reservation.order.copy(timeOfPurchase = now)
    }

    /** Takes [bags] off the voucher of the first way to pay not offered yet that covers them; false when none does. */
    private fun useFakeDoorVoucher(bags: Int): Boolean {
        val fakeDoor = paymentMethods.firstOrNull { it.paymentType == PaymentType.FAKE_DOOR && (it.recurringInfo?.itemsLeft ?: 0) >= bags } ?: return false
        val info = fakeDoor.recurringInfo!!
        paymentMethods[paymentMethods.indexOf(fakeDoor)] = fakeDoor.copy(recurringInfo = info.copy(itemsLeft = info.itemsLeft!! - bags))
        return true
    }

    /** Aborts an unpaid reservation; its bags go back to the item's stock. */
    private fun abort(reservation: Reservation): AbortState = synchronized(this) {
        when (reservation.state) {
            OrderInfoState.RESERVED -> {
                reservation.state = OrderInfoState.ABORTED
                catalogue.item(reservation.userId, reservation.itemId)?.let {
                    catalogue.addItem(it.copy(itemsAvailable = (it.itemsAvailable ?: 0) + reservation.quantity, favorite = false))
                }
                AbortState.SUCCESS
            }
            OrderInfoState.PAID, OrderInfoState.REDEEMED -> AbortState.CANNOT_ABORT_PAID_ORDER
            else -> AbortState.ALREADY_ABORTED
        }
    }

    private fun response(payment: Payment) =
        PaymentResponse(payment.paymentId, payment.orderId, payment.state, payment.failureReason)

    private fun <T> read(body: ByteArray, serializer: KSerializer<T>): T = json.decodeFromString(serializer, body.decodeToString())

    private fun <T> ok(serializer: KSerializer<T>, value: T): Pair<Int, String?> = 200 to json.encodeToString(serializer, value)

    private companion object {
        val PRICES = Regex("/api/item/v7/([^/]+)/getPriceCalculations")
        val CREATE = Regex("/api/order/v6/create/([^/]+)")
        val ORDER = Regex("/api/order/v6/([^/]+)(/status|/abort|/pay|/setAddress)")
        val PAYMENT = Regex("/api/payment/v3/([^/]+)(|/biometrics|/additionalAuthorization)")
        val METHODS = setOf("/api/paymentMethod/v1/")
        const val DELETE_SAVED = "/api/paymentMethod/v1/savedpaymentmethod/delete"
        val METHODS_OF_ITEM = Regex("/api/paymentMethod/v1/item/([^/]+)")
    }
}
