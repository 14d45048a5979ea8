/*
 * Writes a fully filled order through OrderDao on the app's LocalDatabase and reads it back. Data
 * class equality checks that every field survives the round trip, nested price, address, pickup
 * interval and tax list included. The state tests check that setState takes an order out of
 * getActiveOrders, and that changeState returns the updated order, or null for an unknown receipt
 * id.
 */
package order.dao

import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.item.Address
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.PickupCountry
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.Picture
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.ItemsSalesTax
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.user.requests.UserAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The `orders` table through OrderDao on the app's LocalDatabase. */
@RunWith(RobolectricTestRunner::class)
class OrderDaoTest {

    /**
     * Every nested and optional field is filled, so each stored column and its conversion takes
     * part in the equality checks below.
     */
    private val order = Order(
        orderId = "R-1",
        state = OrderState.ACTIVE,
        packagingOption = PackagingOptions.BAG_ALLOWED,
        isBuffet = true,
        itemName = "Bag",
        storeName = "Bakery",
        storeBranch = "Centre",
        quantity = 2,
        wouldBuyAgain = false,
        timeOfPurchase = "2024-05-01T09:00:00Z",
        salesTaxes = arrayListOf(ItemsSalesTax("VAT", Price("EUR", 50, 2))),
        itemLogo = Picture("p1", "https://example.com/p1.png"),
        pickupInterval = PickupInterval("2024-05-01T16:00:00Z", "2024-05-01T17:00:00Z"),
        pickupLocation = StoreLocation(
            "Back door",
            Address("Main St 1", "Town", null, "1000 AB", null, PickupCountry("NL", "Netherlands")),
            LatLngInfo(52.37, 4.89)
        ),
        priceIncludingTaxes = Price("EUR", 450, 2),
        userAddress = UserAddress(name = "Ann", city = "Town", country = "NL")
    )

    private lateinit var dao: OrderDao

    @Before
    fun emptyStore() = runBlocking {
        dao = LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).orderDao()
        // The table is cleared before each test. Otherwise orders left by another test would make
        // getActiveOrders return more than the one order inserted.
        dao.deleteAll()
    }

    @Test
    fun writtenOrderReadsBackEqual() = runBlocking {
        dao.insertOrder(order)

        assertEquals(order, dao.getOrdersByReceiptId("R-1"))
        assertEquals(listOf(order), dao.getActiveOrders())
    }

    @Test
    fun stateUpdateChangesTheStoredOrder() = runBlocking {
        dao.insertOrder(order)

        dao.setState("R-1", OrderState.REDEEMED)
        assertEquals(order.copy(state = OrderState.REDEEMED), dao.getOrdersByReceiptId("R-1"))
        assertTrue(dao.getActiveOrders().isEmpty())

        // The third argument sets needsSync on the stored order, as the expected copy shows.
        val changed = dao.changeState("R-1", OrderState.NOT_COLLECTED, true)
        assertEquals(order.copy(state = OrderState.NOT_COLLECTED, needsSync = true), changed)
        assertNull(dao.changeState("R-2", OrderState.REDEEMED, false))
    }
}
