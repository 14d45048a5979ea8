/*
 * Tests that PaymentRepository.getOrderStatus, on a 401 answer, refreshes the token and retries
 * exactly once. serveOrderStatus installs a dynamic proxy as ApiClientHolder.overrideApi that
 * fails a set number of times and logs each API method name into calls. The assertions then
 * compare that log with the expected call order. reset clears the holder's shared fields after
 * each test so no proxy or token reaches the next one.
 */
package app.checkout.paymentstate

import app.remote.api.ApiClientHolder
import app.remote.api.TgtgApi
import com.app.tgtg.model.remote.RefreshTokenResult
import com.app.tgtg.model.remote.order.OrderInfo
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import order.dao.Preferences
import order.dao.Session
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.lang.reflect.Proxy

/** A request answered with 401 is sent once more after the token refresh, and only once. */
@RunWith(RobolectricTestRunner::class)
class PaymentRepositoryTest {

    /**
     * API method names in call order, written by the proxy and read by the assertions; JUnit
     * builds a new test instance per test, so each test starts with an empty log.
     */
    private val calls = mutableListOf<String>()

    /** Answers getOrderStatus with 401 for the first [unauthorized] calls, then with PAID. */
    private fun serveOrderStatus(unauthorized: Int) {
        // Every TgtgApi method lands in this one handler, which dispatches on the method name.
        ApiClientHolder.overrideApi = Proxy.newProxyInstance(
            TgtgApi::class.java.classLoader, arrayOf(TgtgApi::class.java)
        ) { _, method, _ ->
            calls += method.name
            // Token values carry calls.size at refresh time: after [getOrderStatus, refreshToken]
            // the size is 2, which gives "access-2".
            when (method.name) {
                "refreshToken" -> Response.success(RefreshTokenResult("access-" + calls.size, "refresh-" + calls.size))
                "getOrderStatus" ->
                    if (calls.count { it == "getOrderStatus" } <= unauthorized) {
                        throw HttpException(Response.error<Any>(401, "".toResponseBody()))
                    } else {
                        OrderInfo(OrderInfo.OrderInfoState.PAID)
                    }
                else -> throw UnsupportedOperationException(method.name)
            }
        } as TgtgApi
        // Sets the holder's cached instance and token pair to known values; the first test checks
        // that accessToken moves from "expired" to the refreshed value.
        ApiClientHolder.instance = null
        ApiClientHolder.accessToken = "expired"
        ApiClientHolder.refreshToken = "refresh"
    }

    /**
     * Session and Preferences are proxies whose every method returns null; a call to one with a
     * primitive return type would throw when the null is unboxed.
     */
    private fun repository() = PaymentRepository(
        Proxy.newProxyInstance(Session::class.java.classLoader, arrayOf(Session::class.java)) { _, _, _ -> null } as Session,
        Proxy.newProxyInstance(Preferences::class.java.classLoader, arrayOf(Preferences::class.java)) { _, _, _ -> null } as Preferences
    )

    @After
    fun reset() {
        ApiClientHolder.overrideApi = null
        ApiClientHolder.instance = null
        ApiClientHolder.accessToken = null
        ApiClientHolder.refreshToken = null
    }

    @Test
    fun unauthorizedRequestIsRetriedOnceWithTheRefreshedToken() = runBlocking {
        serveOrderStatus(unauthorized = 1)

        assertEquals(OrderInfo.OrderInfoState.PAID, repository().getOrderStatus("order-1").state)
        // Exactly one refresh between the two status calls.
        assertEquals(listOf("getOrderStatus", "refreshToken", "getOrderStatus"), calls)
        assertEquals("access-2", ApiClientHolder.accessToken)
    }

    @Test
    fun secondUnauthorizedAnswerReachesTheCaller() {
        serveOrderStatus(unauthorized = 2)

        // runBlocking sits inside the lambda so the coroutine's exception propagates to
        // assertThrows.
        val error = assertThrows(HttpException::class.java) {
            runBlocking { repository().getOrderStatus("order-1") }
        }
        assertEquals(401, error.code())
        // The retry also got 401, yet the log still holds three calls: no second refresh and no
        // third request.
        assertEquals(listOf("getOrderStatus", "refreshToken", "getOrderStatus"), calls)
    }
}
