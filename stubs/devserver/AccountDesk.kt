// Part of the stand-in for the app's back end (see DevServer): what the account screens call. The
// impact is counted from the user's collected orders; vouchers are added with the codes the shop
// issued (addVoucherCode) and then listed with their details and store filters; support tickets,
// their uploaded pictures and refund choices are kept; a deleted user is gone, a data export is
// recorded; a hidden store's code (addHiddenStoreCode) unlocks it for the user, who then lists it
// (one item of the store, with its name) and can remove it again; an e-mail change
// waits for its verification link (confirmEmailChange); a store sign-up makes the user a store;
// the item preferences (recommendations) a user saves are kept and read back.
package devserver

import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.response.RemoveHiddenStoreResponse
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.RefundType
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import com.app.tgtg.model.remote.user.requests.EmailChangeRequest
import com.app.tgtg.model.remote.user.requests.ResendWelcomeEmailRequest
import com.app.tgtg.model.remote.user.requests.SelfOnboardRequest
import com.app.tgtg.model.remote.user.response.Co2eSavedResponse
import com.app.tgtg.model.remote.user.response.EmailStatusResponse
import com.app.tgtg.model.remote.user.response.Impact
import com.app.tgtg.model.remote.user.response.MoneySavedResponse
import com.app.tgtg.model.remote.voucher.FilteredStore
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.Voucher
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse
import com.app.tgtg.model.remote.voucher.response.VoucherList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class AccountDesk(
    private val users: MutableMap<String, UserData>,
    private val orders: Map<String, Map<String, Order>>,
    private val userSettings: MutableMap<String, UserSettings>,
    private val domain: () -> String
) {
    /** A support ticket as it arrived, with the user who sent it. */
    class Ticket(val userId: String, val contactReason: String, val message: String, val orderId: String?, val fileUrls: List<String>, val refundingUuid: String?)

    /** A voucher the shop issued under a code, with the stores its filter lists. */
    class IssuedVoucher(val details: VoucherDetails, val stores: List<FilteredStore>)

    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val issued = ConcurrentHashMap<String, IssuedVoucher>()
    private val vouchersOfUser = ConcurrentHashMap<String, MutableList<String>>()
    private val uploads = ConcurrentHashMap<String, ByteArray>()
    private val refundChoices = ConcurrentHashMap<String, String>()
    private val hiddenStoreCodes = ConcurrentHashMap<String, String>()
    private val hiddenStoreNames = ConcurrentHashMap<String, String>()
    private val hiddenStoreItemNames = ConcurrentHashMap<String, String>()
    private val confirmKeys = ConcurrentHashMap<String, String>()
    private val pendingEmails = ConcurrentHashMap<String, String>()
    private val itemPreferences = ConcurrentHashMap<String, UserItemPreferences>()

    /** The contact address each user gave when signing up a store. */
    val storeContacts = ConcurrentHashMap<String, String>()
    private val unlocked = ConcurrentHashMap<String, MutableSet<String>>()

    /** The tickets received, in order. */
    val tickets = CopyOnWriteArrayList<Ticket>()

    /** The data exports asked for: the address each was sent to. */
    val exports = CopyOnWriteArrayList<String>()

    /** Issues a voucher that the code [code] adds. */
    fun addVoucherCode(code: String, details: VoucherDetails, stores: List<FilteredStore> = emptyList()) {
        issued[code.uppercase()] = IssuedVoucher(details, stores)
    }

    /** Hides the store [storeId] (named [storeName]) behind [code]: a user sees it once the code unlocked it. */
    fun addHiddenStoreCode(code: String, storeId: String, storeName: String? = null, itemName: String? = null) {
        hiddenStoreCodes[code.uppercase()] = storeId
        if (storeName != null) hiddenStoreNames[storeId] = storeName
        if (itemName != null) hiddenStoreItemNames[storeId] = itemName
    }

    /**
     * The vouchers [userId] added that can still pay: active, with bags left; for an [item], only those valid at its
     * store (by the voucher's store filter) and up to the voucher's highest item price.
     */
    fun activeVouchers(userId: String, item: Item? = null): List<VoucherDetails> = vouchersOfUser[userId].orEmpty()
        .mapNotNull { issued[it] }.filter { it.details.state == VoucherState.ACTIVE && it.details.itemsLeft > 0 && (item == null || it.pays(item)) }
        .map { it.details }

    private fun IssuedVoucher.pays(item: Item): Boolean {
        val named = stores.any { it.name == item.store.storeNameAndBranch }
        val atStore = when (details.filterType) {
            FilterType.WHITELIST -> named
            FilterType.BLACKLIST -> !named
            FilterType.NONE -> true
        }
        val price = item.information.displayPrice
        return atStore && details.maxItemPrice.let { it == null || price.minorUnits * it.decimalsFactor() <= it.minorUnits * price.decimalsFactor() }
    }

    private fun Price.decimalsFactor(): Long = Math.pow(10.0, decimals.toDouble()).toLong()

    /** Takes [bags] off the voucher [voucherId] that [userId] added; false when it is not the user's, not active or too small. */
    fun useVoucher(userId: String, voucherId: String, bags: Int): Boolean = synchronized(issued) {
        val code = vouchersOfUser[userId].orEmpty().firstOrNull { issued[it]?.details?.id == voucherId } ?: return false
        val voucher = issued.getValue(code)
        if (voucher.details.state != VoucherState.ACTIVE || voucher.details.itemsLeft < bags) return false
        issued[code] = IssuedVoucher(voucher.details.copy(itemsLeft = voucher.details.itemsLeft - bags), voucher.stores)
        true
    }

    /** Mails [userId] an e-mail confirmation link; its key. */
    fun mailConfirmation(userId: String): String = UUID.randomUUID().toString().also { confirmKeys[it] = userId }

    /** The user a confirmation [key] was mailed to, once; null for an unknown or used key. */
    fun takeConfirmation(key: String): String? = confirmKeys.remove(key)

    /** The hidden stores the user [userId] unlocked. */
    fun unlockedStores(userId: String): List<String> = unlocked[userId].orEmpty().toList()

    /** The hidden store [storeId], for a user [userId] who unlocked it. */
    fun hiddenStore(userId: String, storeId: String): StoreInformation? =
        storeId.takeIf { it in unlocked[userId].orEmpty() }?.let { StoreInformation(store_id = it, storeNameAndBranch = hiddenStoreNames[it]) }

    /** Opens the verification link of the user's pending e-mail change: the new address becomes theirs. */
    fun confirmEmailChange(userId: String) {
        val email = pendingEmails.remove(userId) ?: return
        users.computeIfPresent(userId) { _, user -> user.copy(email = email, isUserEmailVerified = true) }
    }

    /** The addresses verification links were mailed to, in order. */
    val verificationMails = CopyOnWriteArrayList<String>()

    /** Whether the user [userId] still has an account. */
    fun userExists(userId: String): Boolean = users.containsKey(userId)

    /** The picture uploaded under [url], or null. */
    fun upload(url: String): ByteArray? = uploads[url.substringAfterLast('/')]

    /** The item preferences the user [userId] saved, or null before the first save. */
    fun itemPreferences(userId: String): UserItemPreferences? = itemPreferences[userId]

    /** The refund choice made for the refund [refundingUuid], or null. */
    fun refundChoice(refundingUuid: String): String? = refundChoices[refundingUuid]

    fun handles(path: String): Boolean =
        path in PATHS || IMPACT.matches(path) || VOUCHER.matches(path) || GDPR.matches(path) || ITEM_PREFERENCES.matches(path)

    /** Answers the call [path] of the signed-in [userId]: the status code and the JSON body, if any. */
    fun answer(userId: String, path: String, body: ByteArray, contentType: String?): Pair<Int, String?> {
        IMPACT.matchEntire(path)?.let { match ->
            if (match.groupValues[1] != userId) return 403 to null
            val impact = impact(userId)
            return when (match.groupValues[2]) {
                "/moneySaved" -> ok(MoneySavedResponse.serializer(), MoneySavedResponse(impact.moneySaved))
                "/co2eSaved" -> ok(Co2eSavedResponse.serializer(), Co2eSavedResponse(impact.co2eSaved))
                else -> ok(Impact.serializer(), impact)
            }
        }
        ITEM_PREFERENCES.matchEntire(path)?.let { match ->
            // A user reads and saves only their own preferences; before the first save they are the defaults.
            if (match.groupValues[1] != userId) return 403 to null
            if (match.groupValues[2].isNotEmpty()) itemPreferences[userId] = read(body, UserItemPreferences.serializer())
            return ok(UserItemPreferences.serializer(), itemPreferences[userId] ?: UserItemPreferences())
        }
        GDPR.matchEntire(path)?.let { match ->
            val (pathUserId, action) = match.destructured
            if (pathUserId != userId) return 403 to null
            return when (action) {
                "deleteUser" -> {
                    users.remove(userId)
                    vouchersOfUser.remove(userId)
                    200 to ""
                }
                else -> {
                    val request = read(body, ExportUserRequest.serializer())
                    exports.add(request.email ?: users[userId]?.email.orEmpty())
                    200 to ""
                }
            }
        }
        VOUCHER.matchEntire(path)?.let { match ->
            val (voucherId, filters) = match.destructured
            val voucher = vouchersOfUser[userId].orEmpty().firstNotNullOfOrNull { code ->
                issued[code]?.takeIf { it.details.id == voucherId }
            } ?: return 404 to null
            return if (filters.isEmpty()) {
                ok(VoucherDetails.serializer(), voucher.details)
            } else {
                val stores = voucher.stores.toTypedArray()
                ok(
                    VoucherFilterResponse.serializer(),
                    when (voucher.details.filterType) {
                        com.app.tgtg.model.remote.voucher.FilterType.WHITELIST -> VoucherFilterResponse(whitelist = stores)
                        com.app.tgtg.model.remote.voucher.FilterType.BLACKLIST -> VoucherFilterResponse(blacklist = stores)
                        else -> VoucherFilterResponse()
                    }
                )
            }
        }
        return when (path) {
            "/api/voucher/v3/" -> ok(VoucherList.serializer(), VoucherList(vouchersOfUser[userId].orEmpty().mapNotNull { code ->
                issued[code]?.details?.let { Voucher(it.id, it.name, it.state) }
            }))
            "/api/voucher/v3/add" -> ok(AddVoucherResponse.serializer(), AddVoucherResponse(addVoucher(userId, read(body, AddVoucherRequest.serializer()).code)))
            "/api/selfonboarding/v1/selfonboard" -> {
                val request = read(body, SelfOnboardRequest.serializer())
                if (request.countryIso.isBlank() || !EMAIL.matches(request.email)) return 400 to null
                users.computeIfPresent(userId) { _, user -> user.copy(isBusiness = true) } ?: return 404 to null
                val settings = userSettings[userId] ?: UserSettings()
                userSettings[userId] = settings.copy(isBusiness = true, countryIso = request.countryIso, myStoreUrl = domain() + "/store/" + userId)
                storeContacts[userId] = request.email
                200 to ""
            }
            "/api/user/v1/getEmailStatus" -> {
                val user = users[userId] ?: return 404 to null
                val pending = pendingEmails[userId]
                val status = when {
                    pending != null -> "VERIFY_EMAIL_CHANGE"
                    user.isUserEmailVerified -> "EMAIL_VERIFIED"
                    else -> "VERIFY_CURRENT_EMAIL"
                }
                ok(EmailStatusResponse.serializer(), EmailStatusResponse(user.email, pending, status))
            }
            "/api/user/v1/emailChangeRequest" -> {
                val email = read(body, EmailChangeRequest.serializer()).newEmail.trim()
                val taken = users.any { (id, user) -> id != userId && user.email.equals(email, ignoreCase = true) }
                if (!EMAIL.matches(email) || taken) return 400 to null
                pendingEmails[userId] = email
                verificationMails.add(email)
                200 to ""
            }
            "/api/user/v1/resendWelcomeEmail" -> {
                val email = read(body, ResendWelcomeEmailRequest.serializer()).email
                if (users[userId]?.email.equals(email, ignoreCase = true).not()) return 400 to null
                verificationMails.add(email)
                mailConfirmation(userId)
                200 to ""
            }
            "/api/hiddenstore/v2/unlock" -> {
                val storeId = hiddenStoreCodes[read(body, UnlockHiddenStoreRequest.serializer()).code.trim().uppercase()]
                val status = when {
                    storeId == null -> "INVALID_CODE"
                    unlocked.computeIfAbsent(userId) { ConcurrentHashMap.newKeySet() }.add(storeId) -> "OK"
                    else -> "ALREADY_UNLOCKED"
                }
                ok(UnlockHiddenStoreResponse.serializer(), UnlockHiddenStoreResponse(status))
            }
            "/api/hiddenstore/v2/" -> ok(ListItemResponse.serializer(), ListItemResponse(unlockedStores(userId).map { storeId ->
                Item(displayName = hiddenStoreItemNames[storeId], store = StoreInformation(store_id = storeId, storeNameAndBranch = hiddenStoreNames[storeId]))
            }))
            "/api/hiddenstore/v2/remove" -> {
                val storeId = read(body, RemoveHiddenStoreRequest.serializer()).storeId
                val removed = unlocked[userId]?.remove(storeId) == true
                ok(RemoveHiddenStoreResponse.serializer(), RemoveHiddenStoreResponse(if (removed) "OK" else "NOT_FOUND"))
            }
            "/api/support/v2/uploading/files" -> ok(SupportPictureUploadResponse.serializer(), SupportPictureUploadResponse(store(body, contentType)))
            "/api/support/v2/consumer/" -> {
                val request = read(body, ConsumerSupportRequest.serializer())
                // A complaint about one of the user's own orders comes with a refund offer.
                val ownOrder = request.orderId != null && orders[userId]?.containsKey(request.orderId) == true
                val refundingUuid = if (ownOrder && request.contactReason == "BAD_ORDER_EXPERIENCE") UUID.randomUUID().toString() else null
                tickets.add(Ticket(userId, request.contactReason, request.message, request.orderId, request.fileUrls.orEmpty(), refundingUuid))
                ok(ConsumerSupportResponse.serializer(), ConsumerSupportResponse(refundingUuid))
            }
            "/api/support/v1/business/" -> {
                val request = read(body, BusinessSupportRequest.serializer())
                tickets.add(Ticket(userId, request.contactReason, request.message, null, emptyList(), null))
                200 to ""
            }
            "/api/support/v2/consumer/refund/choice" -> {
                val request = read(body, ConsumerRefundChoiceRequest.serializer())
                val offered = tickets.any { it.userId == userId && it.refundingUuid != null && it.refundingUuid == request.refundingUuid }
                // A refusal may still be changed into a refund (the app offers the choice again); a refund is final.
                val earlier = if (offered) refundChoices[request.refundingUuid!!] else null
                if (!offered || (earlier != null && earlier != RefundType.REFUSE_REFUND.name)) 400 to null
                else { refundChoices[request.refundingUuid!!] = request.type.name; 200 to "" }
            }
            else -> 404 to null
        }
    }

    /** Bags: the user's collected orders; money: what they paid for them; CO2e: 2.7 kg a bag. */
    private fun impact(userId: String): Impact {
        val collected = orders[userId]?.values?.filter { it.state == OrderState.REDEEMED }.orEmpty()
        val prices = collected.mapNotNull { it.priceIncludingTaxes }
        val decimals = prices.maxOfOrNull { it.decimals } ?: 2
        val minorUnits = prices.sumOf { price -> var units = price.minorUnits; repeat(decimals - price.decimals) { units *= 10 }; units }
        return Impact(collected.size, Price(prices.firstOrNull()?.currency, minorUnits, decimals), collected.size * CO2E_KG_PER_BAG)
    }

    /** SUCCESS, or why the code was refused: NOT_FOUND, ALREADY_ADDED or EXPIRED. */
    private fun addVoucher(userId: String, code: String): String {
        val key = code.trim().uppercase()
        val voucher = issued[key] ?: return "NOT_FOUND"
        if (voucher.details.state == VoucherState.EXPIRED) return "EXPIRED"
        val mine = vouchersOfUser.computeIfAbsent(userId) { CopyOnWriteArrayList() }
        if (key in mine) return "ALREADY_ADDED"
        mine.add(key)
        // The user's data tells from now on that there are vouchers to look at.
        users.computeIfPresent(userId) { _, user -> user.copy(hasAnyVouchers = true) }
        return "SUCCESS"
    }

    /** Keeps each part of a multipart upload and answers where each can be read. */
    private fun store(body: ByteArray, contentType: String?): List<String> {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return emptyList()
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.map { part ->
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val id = UUID.randomUUID().toString()
            uploads[id] = content.toByteArray(Charsets.ISO_8859_1)
            domain() + "/support/files/" + id
        }
    }

    private fun <T> read(body: ByteArray, serializer: KSerializer<T>): T = json.decodeFromString(serializer, body.decodeToString())

    private fun <T> ok(serializer: KSerializer<T>, value: T): Pair<Int, String?> = 200 to json.encodeToString(serializer, value)

    private companion object {
        const val CO2E_KG_PER_BAG = 2.7
        val PATHS = setOf(
            "/api/voucher/v3/", "/api/voucher/v3/add", "/api/support/v2/uploading/files", "/api/support/v2/consumer/",
            "/api/support/v1/business/", "/api/support/v2/consumer/refund/choice",
            "/api/hiddenstore/v2/", "/api/hiddenstore/v2/unlock", "/api/hiddenstore/v2/remove",
            "/api/user/v1/getEmailStatus", "/api/user/v1/emailChangeRequest", "/api/user/v1/resendWelcomeEmail",
            "/api/selfonboarding/v1/selfonboard"
        )
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        val IMPACT = Regex("/api/impact/v1/([^/]+)(/moneySaved|/co2eSaved)?")
        val VOUCHER = Regex("/api/voucher/v3/(?!add$)([^/]+)(/storeFilterList)?")
        val ITEM_PREFERENCES = Regex("/api/itempreferences/v1/([^/]+)/(update)?")
        val GDPR = Regex("/api/gdpr/v1/([^/]+)/(deleteUser|exportUserData)")
    }
}
