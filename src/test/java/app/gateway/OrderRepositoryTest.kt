/*
 * Checks OrderRepository against the local server replacement and the local order table. Each test
 * seeds orders on devServer, through the DAO or both, and calls getActiveOrders or
 * collectChangedOrders on a newly built repository. It then reads the outcome from the returned
 * lists, the DAO or the JobScheduler.
 */
package app.gateway

import android.app.job.JobScheduler
import android.content.Context
import app.remote.api.ApiClientHolder
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.order.OrderState
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import order.dao.OrderDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/** Active orders come from the server, are kept in the local orders table and get their redeem check. */
@RunWith(RobolectricTestRunner::class)
class OrderRepositoryTest : ServerTest(workManager = true) {

    /**
     * Assigned in emptyTheOrders before every test, so test bodies can use it without checking.
     */
    private lateinit var dao: OrderDao

    /**
     * Gives an ISO-8601 instant the given number of hours from now, cut to whole seconds; negative
     * hours lie in the past. For example, at 10:15:30.123Z, inHours(1) gives 11:15:30Z.
     */
    private fun inHours(hours: Long) = Instant.now().plus(hours, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString()

    /**
     * An active order whose pickup window runs from one to two hours ahead and whose redeem window
     * ends an hour later; tests copy it to build the moved, collected or second order.
     */
    private val order = Order(
        orderId = "R-1",
        state = OrderState.ACTIVE,
        itemName = "Bag",
        storeName = "Bakery",
        salesTaxes = arrayListOf(),
        pickupInterval = PickupInterval(inHours(1), inHours(2)),
        redeemInterval = PickupInterval(inHours(1), inHours(3))
    )

    /**
     * runBlocking lets the suspending deleteAll run in a plain JUnit method; clearing first means
     * each test sees only the rows it inserts.
     */
    @Before
    fun emptyTheOrders() = runBlocking {
        dao = LocalDatabase.getInstance(context).orderDao()
        dao.deleteAll()
    }

    /**
     * Every call builds a new repository, so the one made after devServer.close() has no server to
     * reach.
     */
    private fun repository() = OrderRepository(context, dao, ApiClientHolder(true).api)

    @Test
    fun activeOrdersAreStoredAndTheirRedeemCheckIsScheduled() = runBlocking {
        devServer.addOrder(userId, order)

        assertEquals(listOf(order), repository().getActiveOrders())

        assertEquals(order, dao.getOrdersByReceiptId("R-1"))
        // The redeem check is found as a pending job whose id is the String.hashCode() of the
        // order id, with the id in its ORDER_ID extra.
        val job = (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).getPendingJob("R-1".hashCode())
        assertEquals("R-1", job!!.extras.getString("ORDER_ID"))
    }

    @Test
    fun aPickupTimeTheStoreMovedIsAChangeAndACollectedOrderIsNot() = runBlocking {
        dao.insertOrder(order)
        // The server reports pickup at 3–4 hours against the stored 1–2 hours, so R-1 differs only
        // in its pickup interval.
        devServer.addOrder(userId, order.copy(pickupInterval = PickupInterval(inHours(3), inHours(4))))
        val collected = order.copy(orderId = "R-2", state = OrderState.REDEEMED)
        dao.insertOrder(collected)
        devServer.addOrder(userId, collected)

        val (active, changed) = repository().collectChangedOrders()

        assertEquals(listOf("R-1"), active.map { it.orderId })
        assertEquals(listOf("R-1"), changed.map { it.orderId })
        assertTrue(changed.single().hasCollectionTimeChanged)
    }

    @Test
    fun offlineOnlyTheStoredActiveOrdersCountAndAVanishedOneIsToldOnce() = runBlocking {
        // These orders exist only in the table; devServer lists none for this user.
        dao.insertOrder(order)
        dao.insertOrder(order.copy(orderId = "R-2", state = OrderState.REDEEMED))

        // The server no longer lists R-1 (cancelled by the store): it is told as changed, once.
        assertEquals(listOf("R-1"), repository().collectChangedOrders().second.map { it.orderId })
        // The second call finds nothing, because R-1 was already reported by the first.
        assertEquals(emptyList<Order>(), repository().collectChangedOrders().second)

        // With the server closed, only the stored ACTIVE order R-1 is returned; the REDEEMED R-2
        // is left out.
        devServer.close()
        assertEquals(listOf("R-1"), repository().getActiveOrders().map { it.orderId })
    }
}
