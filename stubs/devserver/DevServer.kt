// Stands in for the app's back end (the server behind app.remote.api.TgtgApi), which cannot be
// reached from here. A small in-memory HTTP server on the loopback address that speaks the JSON of
// the app's own server models and keeps its state between calls: what a call writes, a later call
// reads. It serves the calls of the app's start: app settings, the user, the user's settings and
// the token refresh, and the user's active orders; requests without a valid bearer token get 401
// like on the real server.
package devserver

import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.RefreshTokenResult
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.order.OrderState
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

    private val json = Json { ignoreUnknownKeys = true }
    private val address = InetAddress.getLoopbackAddress()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(address, port), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    private val users = ConcurrentHashMap<String, UserData>()
    private val userSettings = ConcurrentHashMap<String, UserSettings>()
    private val orders = ConcurrentHashMap<String, MutableMap<String, Order>>()
    private val sessionsByAccessToken = ConcurrentHashMap<String, Session>()
    private val sessionsByRefreshToken = ConcurrentHashMap<String, Session>()

    /** What app_settings answers. */
    @Volatile
    var appSettings = AppSettings()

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
        if (exchange.requestMethod != "POST") {
            return reply(exchange, 405)
        }
        when (path) {
            "/api/app/v1/app_settings" -> return reply(exchange, AppSettings.serializer(), appSettings)
            "/api/auth/v3/token/refresh" -> return refresh(exchange)
        }
        if (path !in AUTHORIZED_PATHS) {
            return reply(exchange, 404)
        }
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val session = bearer?.let { sessionsByAccessToken[it] } ?: return reply(exchange, 401)
        val userId = session.userId
        when (path) {
            "/api/user/v1/" -> reply(exchange, UserData.serializer(), users.getValue(userId))
            "/api/user/v1/update" -> {
                val user = read(exchange, UserData.serializer()).copy(userId = userId)
                users[userId] = user
                reply(exchange, UserData.serializer(), user)
            }
            "/api/app/v1/user_settings" ->
                reply(exchange, UserSettings.serializer(), userSettings[userId] ?: UserSettings())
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

    private fun <T> read(exchange: HttpExchange, serializer: KSerializer<T>): T =
        json.decodeFromString(serializer, exchange.requestBody.readBytes().decodeToString())

    private fun <T> reply(exchange: HttpExchange, serializer: KSerializer<T>, value: T) {
        val body = json.encodeToString(serializer, value).encodeToByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun reply(exchange: HttpExchange, code: Int) {
        exchange.sendResponseHeaders(code, -1)
    }

    private companion object {
        val AUTHORIZED_PATHS = setOf(
            "/api/user/v1/", "/api/user/v1/update", "/api/app/v1/user_settings", "/api/order/v6/active"
        )
    }
}
