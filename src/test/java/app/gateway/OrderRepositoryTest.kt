package app.gateway

import android.app.job.JobScheduler
import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import app.remote.api.ApiClientHolder
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.order.OrderState
import devserver.DevServer
import kotlinx.coroutines.runBlocking
import order.dao.OrderDao
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.AppPreferences
import java.time.Instant
import java.time.temporal.ChronoUnit

/** Active orders come from the server, are kept in the local orders table and get their redeem check. */
@RunWith(RobolectricTestRunner::class)
class OrderRepositoryTest {

    private val devServer = DevServer()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var dao: OrderDao
    private lateinit var userId: String

    private fun inHours(hours: Long) = Instant.now().plus(hours, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString()

    private val order = Order(
        orderId = "R-1",
        state = OrderState.ACTIVE,
        itemName = "Bag",
        storeName = "Bakery",
        salesTaxes = arrayListOf(),
        pickupInterval = PickupInterval(inHours(1), inHours(2)),
        redeemInterval = PickupInterval(inHours(1), inHours(3))
    )

    @Before
    fun signIn() = runBlocking {
        runCatching { WorkManager.getInstance(context) }
            .onFailure { WorkManager.initialize(context, Configuration.Builder().build()) }
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        val session = devServer.createUser(UserData(name = "Ann"))
        userId = session.userId
        UserManager.setUser(UserData(userId = userId))
        ApiClientHolder.server = devServer.server
        ApiClientHolder.accessToken = session.accessToken
        ApiClientHolder.instance = null
        dao = LocalDatabase.getInstance(context).orderDao()
        dao.deleteAll()
    }

    @After
    fun tearDown() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
    }

    private fun repository() = OrderRepository(context, dao, ApiClientHolder(true).api)

    @Test
    fun activeOrdersAreStoredAndTheirRedeemCheckIsScheduled() = runBlocking {
        devServer.addOrder(userId, order)

        assertEquals(listOf(order), repository().getActiveOrders())

        assertEquals(order, dao.getOrdersByReceiptId("R-1"))
        val job = (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).getPendingJob("R-1".hashCode())
        assertEquals("R-1", job!!.extras.getString("ORDER_ID"))
    }
}
