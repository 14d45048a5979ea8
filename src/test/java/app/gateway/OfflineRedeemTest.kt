package app.gateway

import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.app.tgtg.tasks.RedeemWorker
import java.util.UUID
import app.remote.api.ApiClientHolder
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.order.OrderState
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/** A collect made without network is kept locally, and the redeem sync sends it once the server is back. */
@RunWith(RobolectricTestRunner::class)
class OfflineRedeemTest : ServerTest(workManager = true) {

    private fun inHours(hours: Long) = Instant.now().plus(hours, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString()

    @Test
    fun anOfflineCollectIsSyncedLaterEvenAfterTheActiveOrdersArrived() = runBlocking {
        val order = Order(
            orderId = "R-7", state = OrderState.ACTIVE, salesTaxes = arrayListOf(),
            redeemInterval = PickupInterval(inHours(-1), inHours(1))
        )
        devServer.addOrder(session.userId, order)
        val dao = LocalDatabase.getInstance(context).orderDao()
        dao.deleteAll()
        dao.insertOrder(order)

        // no network: the server's host can't be looked up
        ApiClientHolder.server = Server(name = "Offline", domain = "http://offline.invalid", production = false)
        val offline = OrderRepository(context, dao, ApiClientHolder(true).api)
        assertEquals(OrderState.REDEEMED, offline.redeemOrder("R-7").data!!.state)
        assertEquals(true, dao.getOrdersByReceiptId("R-7")!!.needsSync)
        assertTrue(WorkManager.getInstance(context).getWorkInfosByTag("Redeem").get().isNotEmpty())

        // back online: the sync (RedeemWorker's work) sends the collect
        ApiClientHolder.server = devServer.server
        val online = OrderRepository(context, dao, ApiClientHolder(true).api)
        // The active orders or the order screen may come first: the order shows collected (not active), its collect still pending.
        assertEquals(emptyList<Order>(), online.getActiveOrders())
        assertEquals(OrderState.REDEEMED, online.getOrder("R-7").data!!.state)
        assertEquals(OrderState.REDEEMED, dao.getOrdersByReceiptId("R-7")!!.state)
        assertEquals(true, dao.getOrdersByReceiptId("R-7")!!.needsSync)
        // WorkManager, once connected, runs the app's RedeemWorker, which sends the collect.
        val factory = (context.applicationContext as Configuration.Provider).workManagerConfiguration.workerFactory
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            Runnable::run, WorkManagerTaskExecutor(Runnable::run), factory,
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
        val worker = factory.createWorker(context, RedeemWorker::class.java.name, params) as RedeemWorker
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertEquals(OrderState.REDEEMED, ApiClientHolder(true).api.getOrder("R-7").order.state)
        assertEquals(false, dao.getOrdersByReceiptId("R-7")!!.needsSync)
    }
}
