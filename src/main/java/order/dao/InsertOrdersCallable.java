/*
 * Writes a whole list of orders in a single transaction: either all rows land, or none do if one
 * insert throws.
 */
package order.dao;

import androidx.room.RoomDatabase;

import com.app.tgtg.model.remote.Order;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * OrderDao.insertOrders: writes every order through the INSERT OR REPLACE adapter in one
 * transaction.
 */
public final class InsertOrdersCallable implements Callable<Unit> {
    private final OrderDao dao;
    private final ArrayList<Order> orders;

    public InsertOrdersCallable(OrderDao dao, ArrayList<Order> orders) {
        this.dao = dao;
        this.orders = orders;
    }

    @Override
    public Unit call() throws Exception {
        RoomDatabase database = OrderDao.getDatabase(dao);
        database.beginTransaction();
        try {
            // Each order replaces any stored row with the same receiptId. An empty list commits an
            // empty transaction.
            dao.insertionAdapter.insert(orders);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
