package order.dao

import android.content.Context
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState

/**
 * The local order store: the `orders` table, keyed on `receiptId` (the order id). OrderDao is its
 * implementation.
 */
@Dao
@JvmDefaultWithCompatibility
interface OrderStore {

    @Delete
    suspend fun deleteOrder(order: Order)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrders(orders: ArrayList<Order>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrder(order: Order)

    @Update
    suspend fun updateOrder(order: Order)

    @Query("UPDATE orders SET state = :state WHERE receiptId = :receiptId")
    suspend fun setState(receiptId: String?, state: OrderState)

    @Query("UPDATE orders SET needsSync = :needsSync WHERE receiptId = :receiptId")
    suspend fun setNeedsSync(receiptId: String?, needsSync: Boolean)

    /** Sets the state and reads the order back, in one transaction. */
    @Transaction
    suspend fun updateStateTransaction(receiptId: String, state: OrderState): Order? {
        setState(receiptId, state)
        return getOrdersByReceiptId(receiptId)
    }

    /** Sets needsSync and the state, and returns the stored order (null when there is none). */
    suspend fun changeState(receiptId: String, state: OrderState, needsSync: Boolean): Order? {
        setNeedsSync(receiptId, needsSync)
        return updateStateTransaction(receiptId, state)
    }

    @Query("SELECT * FROM orders ORDER BY timeOfPurchase DESC")
    suspend fun getAllOrders(): List<Order>

    @Query("SELECT * FROM orders WHERE state == 'ACTIVE'  ORDER BY timeOfPurchase DESC")
    suspend fun getActiveOrders(): List<Order>

    @Query("SELECT * FROM orders WHERE receiptId = :receiptId")
    suspend fun getOrdersByReceiptId(receiptId: String?): Order?

    @Query("DELETE FROM orders")
    suspend fun deleteAll()

    @Query("DELETE FROM orders WHERE receiptId = :receiptId")
    suspend fun deleteByReceiptId(receiptId: String?)

    companion object {
        /** The application context, set by MainApplication at start. */
        lateinit var appContext: Context
    }
}
