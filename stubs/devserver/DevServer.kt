// Stands in for the app's back end (the server behind app.remote.api.TgtgApi), which cannot be
// reached from here. A small in-memory HTTP server on the loopback address that speaks the JSON of
// the app's own server models and keeps its state between calls: what a call writes, a later call
// reads. It serves the calls of the app's start: app settings, the user, the user's settings and
// the token refresh, the user's orders (see OrderDesk), the app's push token; requests without a valid bearer token get 401
// like on the real server. Login and sign-up by e-mail mail a link (see mailLink) and keep the
// login waiting until that link is opened; third-party sign-up and login go by the provider token.
// The location search and reverse lookup answer from the places it holds (see Places); the
// picker's store pins come from where the catalogue's stores are.
// The discover feed and its buckets are computed from the items of [catalogue] (see Catalogue) around
// the asked location and within the asked radius; setFavorite marks a catalogue item for the user.
// One item, the item lists (the user's favourites among them) and the manufacturers' items come
// from the catalogue too; approved terms are kept per user (see approvedTerms).
package devserver

import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.CancelOrderResponse
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.OrderListMonthlyResult
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.PushToken
import com.app.tgtg.model.remote.RedeemResponse
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.RefreshTokenResult
import com.app.tgtg.model.remote.StoreLocationListResult
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.order.request.OrderConfirmedEmailRequest
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.discover.request.DiscoverAllBucketsRequest
import com.app.tgtg.model.remote.discover.request.DiscoverSingleBucketRequest
import com.app.tgtg.model.remote.discover.response.DiscoverAllBucketsResponse
import com.app.tgtg.model.remote.discover.response.DiscoverSingleBucketResponse
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import com.app.tgtg.model.remote.manufacturer.request.ManufacturerItemsRequest
import com.app.tgtg.model.remote.manufacturer.request.TermsAndConditionsType
import com.app.tgtg.model.remote.manufacturer.request.UpdateConsentRequest
import com.app.tgtg.model.remote.manufacturer.response.ManufacturerItemsResponse
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderResult
import com.app.tgtg.model.remote.feedback.request.UserFeedbackRequest
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest
import com.app.tgtg.model.remote.user.response.EmailAuthenticateResponse
import com.app.tgtg.model.remote.user.response.EmailSignupResponse
import com.app.tgtg.model.remote.user.response.LoginResponse
import com.app.tgtg.model.remote.widgets.response.FavouriteWidgetResponse
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Listens on [port] of the loopback address; 0 (the default, unless the system property
 * `devserver.port` names one) takes any free port, which [port] then tells. Point the app at it
 * with `ApiClientHolder.server = devServer.server`.
 */
class DevServer(port: Int = Integer.getInteger("devserver.port", 0)) : Closeable {

    /** The tokens of one login. */
    class Session(val userId: String, val accessToken: String, val refreshToken: String)

    /** An e-mail login waiting for the link sent to [email]; opening the link accepts it. */
    class PendingLogin(val userId: String, val email: String, val pollingId: String, val requestToken: String) {
        @Volatile
        var accepted = false
    }

    private val json = Json { ignoreUnknownKeys = true }
    private val address = InetAddress.getLoopbackAddress()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(address, port), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    private val users = ConcurrentHashMap<String, UserData>()
    private val userSettings = ConcurrentHashMap<String, UserSettings>()
    private val orders = ConcurrentHashMap<String, MutableMap<String, Order>>()
    private val sessionsByAccessToken = ConcurrentHashMap<String, Session>()
    private val sessionsByRefreshToken = ConcurrentHashMap<String, Session>()
    private val pendingLogins = ConcurrentHashMap<String, PendingLogin>()
    private val mailLinks = ConcurrentHashMap<String, String>()
    private val thirdPartyAccounts = ConcurrentHashMap<String, String>()
    private val approvedTerms = ConcurrentHashMap<String, MutableMap<TermsAndConditionsType, Int>>()
    private val pushTokens = ConcurrentHashMap<String, String>()
    private val confirmationMails = ConcurrentHashMap<String, String>()
    private val orderRatings = ConcurrentHashMap<String, OrderRatingItem>()
    private val userFeedback = ConcurrentHashMap<String, MutableList<UserFeedbackRequest>>()

    /** Impact, vouchers, support tickets and privacy requests of the users. */
    val accountDesk = AccountDesk(users, orders, userSettings) { server.domain }

    /** The items on offer and the users' favourites; the discover calls answer from it. */
    val catalogue = Catalogue()
    private val orderDesk = OrderDesk(orders, catalogue)

    /** Reservations, payments and the payment provider's answer (see PaymentDesk). */
    val paymentDesk = PaymentDesk(orders, catalogue, accountDesk::activeVouchers, accountDesk::useVoucher)

    /** The places the location search and reverse lookup answer from. */
    val places = Places()

    /** What app_settings answers: the countries the replacement's stores and users are in, and its pages. */
    @Volatile
    var appSettings = AppSettings(
        countries = listOf(Country("DK", "Denmark"), Country("US", "United States")),
        termsUrl = page("terms"), privacyUrl = page("privacy"), thirdPartiesUrl = page("third-parties"),
        manufacturerTermsUrl = page("delivery-terms")
    )

    /** The address of the replacement's page [name] (terms, privacy ...). */
    private fun page(name: String) = server.domain + "/pages/" + name

    /** The user's settings with this server's own blog, careers and education pages where they name none. */
    private fun UserSettings.withPages() =
        copy(blogUrl = blogUrl ?: page("blog"), careersUrl = careersUrl ?: page("careers"), educationUrl = educationUrl ?: page("education"))

    val port: Int
        get() = http.address.port

    /** The server setting that reaches this server. */
    val server: Server
        get() {
            val host = address.hostAddress.let { if (':' in it) "[$it]" else it }
            return Server(name = "Local", domain = "http://$host:$port", production = false)
        }

    init {
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.executor = executor
        http.start()
    }

    /** Registers [user] (a missing userId gets one) with its [settings] and logs it in. */
    fun createUser(user: UserData, settings: UserSettings = UserSettings()): Session {
        val userId = user.userId ?: UUID.randomUUID().toString()
        users[userId] = user.copy(userId = userId)
        userSettings[userId] = settings
        return newSession(userId)
    }

    /** Records [order] as bought by the user [userId], as the order's purchase would. */
    fun addOrder(userId: String, order: Order) {
        orders.computeIfAbsent(userId) { ConcurrentHashMap() }[order.orderId] = order
    }

    /** The address the order [receiptId]'s confirmation was last mailed to, or null. */
    fun orderConfirmationMail(receiptId: String): String? = confirmationMails[receiptId]

    /** The last rating sent for the order [orderId]. */
    fun orderRating(orderId: String): OrderRatingItem? = orderRatings[orderId]

    /** The feedback the user [userId] has sent, oldest first. */
    fun userFeedback(userId: String): List<UserFeedbackRequest> = userFeedback[userId].orEmpty().toList()

    /** The push token the app last registered for the user [userId], or null. */
    fun pushToken(userId: String): String? = pushTokens[userId]

    /** The login link last mailed to [email] (what the user would click in the mail), or null. */
    fun mailLink(email: String): String? = mailLinks[email.lowercase()]

    /** The versions of the terms [userId] approved, by kind of terms. */
    fun approvedTerms(userId: String): Map<TermsAndConditionsType, Int> = approvedTerms[userId].orEmpty()

    override fun close() {
        http.stop(0)
        executor.shutdown()
    }

    private fun newSession(userId: String): Session {
        val session = Session(userId, UUID.randomUUID().toString(), UUID.randomUUID().toString())
        sessionsByAccessToken[session.accessToken] = session
        sessionsByRefreshToken[session.refreshToken] = session
        return session
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (exchange.requestMethod == "GET" && path == "/login/accept") {
            return acceptLink(exchange)
        }
        if (exchange.requestMethod == "GET" && path.startsWith("/store/")) {
            return storePage(exchange, path.removePrefix("/store/"))
        }
        if (exchange.requestMethod == "GET" && path.startsWith("/pages/")) {
            return html(exchange, "<html><body><h1>${path.removePrefix("/pages/")}</h1></body></html>")
        }
        if (exchange.requestMethod != "POST") {
            return reply(exchange, 405)
        }
        when (path) {
            "/api/app/v1/app_settings" -> return reply(exchange, AppSettings.serializer(), appSettings)
            "/api/auth/v3/token/refresh" -> return refresh(exchange)
            "/api/auth/v3/authByEmail" -> return authByEmail(exchange)
            "/api/auth/v3/signUpByEmail" -> return signUpByEmail(exchange)
            "/api/auth/v3/authByRequestPollingId" -> return authByPollingId(exchange)
            "/api/auth/v3/authByRequestToken" -> return authByRequestToken(exchange)
            "/api/auth/v3/loginByThirdParty" -> return loginByThirdParty(exchange)
            "/api/auth/v3/signUpByThirdParty" -> return signUpByThirdParty(exchange)
        }
        if (path.startsWith("/api/user/v1/confirmEmail/")) {
            // The key of a confirmation link mailed to the signed-in user marks the user's e-mail as verified.
            val confirming = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { sessionsByAccessToken[it] } ?: return reply(exchange, 401)
            if (accountDesk.takeConfirmation(path.removePrefix("/api/user/v1/confirmEmail/")) != confirming.userId) return reply(exchange, 400)
            users.computeIfPresent(confirming.userId) { _, user -> user.copy(isUserEmailVerified = true) }
            return reply(exchange, 200)
        }
        val favoriteItemId = FAVORITE_PATH.matchEntire(path)?.groupValues?.get(1)
        val itemId = ITEM_PATH.matchEntire(path)?.groupValues?.get(1)?.takeIf { path !in AUTHORIZED_PATHS }
        val orderCall = ORDER_CALL.matchEntire(path)?.takeIf { path !in AUTHORIZED_PATHS }
        val storeId = STORE_PATH.matchEntire(path)?.groupValues?.get(1)
        val accountCall = accountDesk.handles(path)
        val paymentCall = paymentDesk.handles(path)
        if (path !in AUTHORIZED_PATHS && favoriteItemId == null && orderCall == null && itemId == null && storeId == null && !accountCall && !paymentCall) {
            return reply(exchange, 404)
        }
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val session = bearer?.let { sessionsByAccessToken[it] } ?: return reply(exchange, 401)
        val userId = session.userId
        if (accountCall) {
            val (code, body) = accountDesk.answer(userId, path, exchange.requestBody.readBytes(), exchange.requestHeaders.getFirst("Content-Type"))
            return if (body == null) reply(exchange, code) else replyJson(exchange, code, body)
        }
        if (paymentCall) {
            val (code, body) = paymentDesk.answer(userId, path, exchange.requestBody.readBytes())
            return if (body == null) reply(exchange, code) else replyJson(exchange, code, body)
        }
        if (favoriteItemId != null) {
            val favorite = read(exchange, SetFavoriteRequest.serializer()).isFavorite
            return reply(exchange, if (catalogue.setFavorite(userId, favoriteItemId, favorite)) 200 else 404)
        }
        if (itemId != null) {
            return catalogue.item(userId, itemId)?.let { reply(exchange, Item.serializer(), it) } ?: reply(exchange, 404)
        }
        if (storeId != null) {
            return (catalogue.store(storeId) ?: accountDesk.hiddenStore(userId, storeId))
                ?.let { reply(exchange, StoreInformation.serializer(), it) } ?: reply(exchange, 404)
        }
        if (orderCall != null) {
            val (orderId, action) = orderCall.destructured
            return when (action) {
                "" -> orderDesk.order(userId, orderId)?.let { reply(exchange, OrderResult.serializer(), it) }
                "/redeem" -> orderDesk.redeem(userId, orderId)?.let { reply(exchange, RedeemResponse.serializer(), it) }
                "/rate" -> orderDesk.order(userId, orderId)?.let {
                    // A later rating of the same order replaces the earlier one.
                    val rating = read(exchange, OrderRatingItem.serializer())
                    orderRatings[orderId] = rating
                    orders[userId]?.computeIfPresent(orderId) { _, order -> order.copy(overallRating = rating.overall.score, isRated = true) }
                    reply(exchange, 200)
                }
                "/wouldBuyAgain" -> orderDesk.order(userId, orderId)?.let {
                    val answer = read(exchange, WouldBuyAgainRequest.serializer()).wouldBuyAgain
                    orders[userId]?.computeIfPresent(orderId) { _, order -> order.copy(wouldBuyAgain = answer) }
                    reply(exchange, 200)
                }
                "/sendOrderConfirmedEmail" -> orderDesk.order(userId, orderId)?.let {
                    val email = read(exchange, OrderConfirmedEmailRequest.serializer()).email ?: return reply(exchange, 400)
                    confirmationMails[orderId] = email
                    // A user without an address keeps the one given for the order.
                    users.computeIfPresent(userId) { _, user -> if (user.email.isNullOrEmpty()) user.copy(email = email) else user }
                    reply(exchange, 200)
                }
                else -> orderDesk.cancel(userId, orderId)?.let { reply(exchange, CancelOrderResponse.serializer(), it) }
            } ?: reply(exchange, 404)
        }
        when (path) {
            "/api/order/v6/" -> reply(
                exchange, OrderListMonthlyResult.serializer(),
                orderDesk.monthly(userId, read(exchange, ListOrdersRequest.serializer()).paging)
            )
            "/api/order/v6/inactive" -> reply(
                exchange, OrderListResult.serializer(),
                orderDesk.inactive(userId, read(exchange, ListOrdersRequest.serializer()).paging)
            )
            "/api/discover/v1/" -> reply(
                exchange, DiscoverAllBucketsResponse.serializer(),
                catalogue.allBuckets(userId, read(exchange, DiscoverAllBucketsRequest.serializer()),
                    orders[userId]?.values?.filter { it.state == OrderState.REDEEMED }?.maxByOrNull { it.timeOfPurchase.orEmpty() },
                    accountDesk.itemPreferences(userId))
            )
            "/api/location/v1/search" -> reply(
                exchange, SearchLocationResponse.serializer(),
                places.search(read(exchange, LocationRequest.serializer()))
            )
            "/api/location/v1/lookup" -> reply(
                exchange, ReverseLookupResponse.serializer(),
                places.lookup(read(exchange, GeoLocation.serializer()))
            )
            "/api/map/v1/listAllBusinessLocationPicker" ->
                reply(exchange, StoreLocationListResult.serializer(), catalogue.storeLocations())
            "/api/item/v7/" -> reply(
                exchange, ListItemResponse.serializer(),
                catalogue.listItems(userId, read(exchange, ListItemRequest.serializer()))
            )
            "/api/manufactureritem/v1/" -> reply(
                exchange, ManufacturerItemsResponse.serializer(),
                catalogue.manufacturerItems(userId, read(exchange, ManufacturerItemsRequest.serializer()))
            )
            "/api/widget/v1/getfavorites" ->
                reply(exchange, FavouriteWidgetResponse.serializer(), FavouriteWidgetResponse(catalogue.favoriteItems(userId)))
            "/api/discover/v1/bucket" -> reply(
                exchange, DiscoverSingleBucketResponse.serializer(),
                catalogue.singleBucket(userId, read(exchange, DiscoverSingleBucketRequest.serializer()), accountDesk.itemPreferences(userId))
            )
            "/api/user/v1/" -> reply(exchange, UserData.serializer(), users.getValue(userId))
            "/api/user/v1/terms/approve" -> {
                val request = read(exchange, UpdateConsentRequest.serializer())
                approvedTerms.computeIfAbsent(userId) { ConcurrentHashMap() }[request.type] = request.version
                reply(exchange, 200)
            }
            "/api/user/v1/update" -> {
                // What only the server decides (a store account, vouchers added, a verified e-mail) stays as it is.
                val stored = users.getValue(userId)
                val user = read(exchange, UserData.serializer())
                    .copy(userId = userId, isBusiness = stored.isBusiness, hasAnyVouchers = stored.hasAnyVouchers, isUserEmailVerified = stored.isUserEmailVerified)
                users[userId] = user
                reply(exchange, UserData.serializer(), user)
            }
            "/api/app/v1/user_settings" ->
                reply(exchange, UserSettings.serializer(), (userSettings[userId] ?: UserSettings()).withPages())
            "/api/app/v1/savePushToken" -> {
                pushTokens[userId] = read(exchange, PushToken.serializer()).token
                reply(exchange, 200)
            }
            "/api/userfeedback/v1/sendFeedback" -> {
                val feedback = read(exchange, UserFeedbackRequest.serializer())
                userFeedback.computeIfAbsent(userId) { java.util.Collections.synchronizedList(mutableListOf()) }.add(feedback)
                reply(exchange, 200)
            }
            "/api/order/v6/active" -> {
                val active = orders[userId]?.values?.filter { it.state == OrderState.ACTIVE }.orEmpty()
                val now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
                reply(exchange, OrderListResult.serializer(), OrderListResult(now, active))
            }
        }
    }

    /** Swaps a known refresh token for a new session; the old tokens stop working. */
    private fun refresh(exchange: HttpExchange) {
        val token = read(exchange, RefreshToken.serializer()).refreshToken
        val old = sessionsByRefreshToken.remove(token) ?: return reply(exchange, 401)
        sessionsByAccessToken.remove(old.accessToken)
        val session = newSession(old.userId)
        reply(exchange, RefreshTokenResult.serializer(), RefreshTokenResult(session.accessToken, session.refreshToken))
    }

    private fun userIdByEmail(email: String): String? =
        users.values.firstOrNull { it.email.equals(email, ignoreCase = true) }?.userId

    /** Mails a login link to the user [userId] at [email]; the login waits until it is opened. */
    private fun mailLogin(userId: String, email: String): PendingLogin {
        val pending = PendingLogin(userId, email, UUID.randomUUID().toString(), UUID.randomUUID().toString())
        pendingLogins[pending.pollingId] = pending
        // The link names the address too: the app finishes the waiting login with both.
        mailLinks[email.lowercase()] = server.domain + "/login/accept?token=" + pending.requestToken +
            "&email=" + java.net.URLEncoder.encode(email, "UTF-8")
        return pending
    }

    /** A known address gets a login link ("WAIT"); an unknown one must sign up first ("TERMS"). */
    private fun authByEmail(exchange: HttpExchange) {
        val email = read(exchange, EmailAuthenticateRequest.serializer()).email
        val userId = userIdByEmail(email)
            ?: return reply(exchange, EmailAuthenticateResponse.serializer(), EmailAuthenticateResponse(state = "TERMS"))
        val pending = mailLogin(userId, email)
        reply(exchange, EmailAuthenticateResponse.serializer(), EmailAuthenticateResponse("WAIT", pending.pollingId))
    }

    /** Creates the user and mails the login link; an address already signed up gets 409. */
    private fun signUpByEmail(exchange: HttpExchange) {
        val request = read(exchange, SignUpByEmailRequest.serializer())
        if (userIdByEmail(request.email) != null) {
            return reply(exchange, 409)
        }
        val userId = UUID.randomUUID().toString()
        users[userId] = UserData(
            userId = userId, email = request.email, countryIso = request.countryIso,
            wantsNewsletter = request.newsletterOptIn
        )
        userSettings[userId] = UserSettings(countryIso = request.countryIso)
        val pending = mailLogin(userId, request.email)
        reply(exchange, EmailSignupResponse.serializer(), EmailSignupResponse("WAIT", pending.pollingId))
    }

    /** 202 without tokens while the link is not opened; the tokens once it is; 400 when unknown. */
    private fun authByPollingId(exchange: HttpExchange) {
        val request = read(exchange, AuthByRequestPollingIdRequest.serializer())
        val pending = pendingLogins[request.requestPollingId]
            ?.takeIf { it.email.equals(request.email, ignoreCase = true) }
            ?: return reply(exchange, 400)
        if (!pending.accepted) {
            return reply(exchange, LoginResponse.serializer(), LoginResponse(), 202)
        }
        pendingLogins.remove(pending.pollingId)
        val session = newSession(pending.userId)
        reply(exchange, LoginResponse.serializer(), LoginResponse(session.accessToken, session.refreshToken))
    }

    /** The link opened in the app: accepts its login and answers the tokens at once. */
    private fun authByRequestToken(exchange: HttpExchange) {
        val token = read(exchange, AuthByRequestTokenRequest.serializer()).requestToken
        val pending = pendingLogins.values.firstOrNull { it.requestToken == token } ?: return reply(exchange, 401)
        pendingLogins.remove(pending.pollingId)
        val session = newSession(pending.userId)
        reply(exchange, LoginResponse.serializer(), LoginResponse(session.accessToken, session.refreshToken))
    }

    /** The link opened in a browser: the waiting login is accepted for the next poll. */
    private fun acceptLink(exchange: HttpExchange) {
        val token = exchange.requestURI.query.orEmpty().split('&')
            .firstOrNull { it.startsWith("token=") }?.removePrefix("token=")
        val pending = pendingLogins.values.firstOrNull { it.requestToken == token } ?: return reply(exchange, 404)
        pending.accepted = true
        reply(exchange, 204)
    }

    /** The My Store page of the store account [userId] (its settings' myStoreUrl): the store's name and contact; 404 for another. */
    private fun storePage(exchange: HttpExchange, userId: String) {
        if (userSettings[userId]?.isBusiness != true) return reply(exchange, 404)
        val user = users.getValue(userId)
        html(exchange, "<html><body><h1>${user.name.orEmpty()}</h1><p>${accountDesk.storeContacts[userId].orEmpty()}</p></body></html>")
    }

    private fun html(exchange: HttpExchange, html: String) {
        val body = html.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    /** A provider account signed up before logs in; an unknown one gets 404 (sign up first). */
    private fun loginByThirdParty(exchange: HttpExchange) {
        val request = read(exchange, LoginByThirdPartyRequest.serializer())
        val userId = thirdPartyAccounts[request.provider + ":" + request.token] ?: return reply(exchange, 404)
        val session = newSession(userId)
        reply(exchange, LoginResponse.serializer(), LoginResponse(session.accessToken, session.refreshToken))
    }

    /** Creates a user for the provider account and logs it in; a known account gets 409. */
    private fun signUpByThirdParty(exchange: HttpExchange) {
        val request = read(exchange, SignUpByThirdPartyRequest.serializer())
        val key = request.provider + ":" + request.token
        if (thirdPartyAccounts.containsKey(key)) {
            return reply(exchange, 409)
        }
        val userId = UUID.randomUUID().toString()
        users[userId] = UserData(userId = userId, countryIso = request.countryIso, wantsNewsletter = request.newsletterOptIn)
        userSettings[userId] = UserSettings(countryIso = request.countryIso)
        thirdPartyAccounts[key] = userId
        val session = newSession(userId)
        reply(exchange, LoginResponse.serializer(), LoginResponse(session.accessToken, session.refreshToken))
    }

    private fun replyJson(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.encodeToByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun <T> read(exchange: HttpExchange, serializer: KSerializer<T>): T =
        json.decodeFromString(serializer, exchange.requestBody.readBytes().decodeToString())

    private fun <T> reply(exchange: HttpExchange, serializer: KSerializer<T>, value: T, code: Int = 200) {
        val body = json.encodeToString(serializer, value).encodeToByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun reply(exchange: HttpExchange, code: Int) {
        exchange.sendResponseHeaders(code, -1)
    }

    private companion object {
        val AUTHORIZED_PATHS = setOf(
            "/api/user/v1/", "/api/user/v1/update", "/api/app/v1/user_settings", "/api/app/v1/savePushToken", "/api/order/v6/active",
            "/api/discover/v1/", "/api/discover/v1/bucket", "/api/widget/v1/getfavorites", "/api/order/v6/", "/api/order/v6/inactive",
            "/api/item/v7/", "/api/manufactureritem/v1/", "/api/user/v1/terms/approve", "/api/location/v1/search", "/api/location/v1/lookup",
            "/api/map/v1/listAllBusinessLocationPicker",
            "/api/userfeedback/v1/sendFeedback"
        )
        val ORDER_CALL = Regex("/api/order/v6/([^/]+)(|/redeem|/cancel|/sendOrderConfirmedEmail|/rate|/wouldBuyAgain)")
        val FAVORITE_PATH = Regex("/api/item/v7/([^/]+)/setFavorite")
        val ITEM_PATH = Regex("/api/item/v7/([^/]+)")
        val STORE_PATH = Regex("/api/store/v4/([^/]+)")
    }
}
