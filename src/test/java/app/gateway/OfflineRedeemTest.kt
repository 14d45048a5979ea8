package app.gateway

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import app.remote.api.ApiClientHolder
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.order.OrderState
import devserver.DevServer
import kotlinx.coroutines.runBlocking
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.AppPreferences
import java.time.Instant
import java.time.temporal.ChronoUnit

/** A collect made without network is kept locally, and the redeem sync sends it once the server is back. */
@RunWith(RobolectricTestRunner::class)
class OfflineRedeemTest {

    private val devServer = DevServer()
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
    }

    private fun inHours(hours: Long) = Instant.now().plus(hours, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString()

    @Test
    fun anOfflineCollectIsSyncedLater() = runBlocking {
        runCatching { WorkManager.getInstance(context) }
            .onFailure { WorkManager.initialize(context, Configuration.Builder().build()) }
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.usersettings = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        val session = devServer.createUser(UserData(name = "Ann"))
        UserManager.setUser(UserData(userId = session.userId))
        val order = Order(
            orderId = "R-7", state = OrderState.ACTIVE, salesTaxes = arrayListOf(),
            redeemInterval = PickupInterval(inHours(-1), inHours(1))
        )
        devServer.addOrder(session.userId, order)
        val dao = LocalDatabase.getInstance(context).orderDao()
        dao.deleteAll()
        dao.insertOrder(order)
        ApiClientHolder.accessToken = session.accessToken

        // no network: the server's host can't be looked up
        ApiClientHolder.server = Server(name = "Offline", domain = "http://offline.invalid", production = false)
        val offline = OrderRepository(context, dao, ApiClientHolder(true).api)
        assertEquals(OrderState.REDEEMED, offline.redeemOrder("R-7").data!!.state)
        assertEquals(true, dao.getOrdersByReceiptId("R-7")!!.needsSync)
        assertTrue(WorkManager.getInstance(context).getWorkInfosByTag("Redeem").get().isNotEmpty())

        // back online: the sync (RedeemWorker's work) sends the collect
        ApiClientHolder.server = devServer.server
        val online = OrderRepository(context, dao, ApiClientHolder(true).api)
        assertTrue(online.redeemIfNeeded())
        assertEquals(OrderState.REDEEMED, ApiClientHolder(true).api.getOrder("R-7").order.state)
        assertEquals(false, dao.getOrdersByReceiptId("R-7")!!.needsSync)
    }
}
