/*
 * Updates one stored order in a transaction through the DAO's update adapter. It commits only if
 * handle returns without throwing; finally ends the transaction either way.
 */
package order.dao;

import androidx.room.RoomDatabase;

import com.app.tgtg.model.remote.Order;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * OrderDao.updateOrder: rewrites the row with the order's receiptId; no row, no change.
 */
public final class UpdateOrderCallable implements Callable<Unit> {
    private final OrderDao dao;
    private final Order order;

    public UpdateOrderCallable(OrderDao dao, Order order) {
        this.dao = dao;
        this.order = order;
    }

    @Override
    public Unit call() throws Exception {
        RoomDatabase database = OrderDao.getDatabase(dao);
        database.beginTransaction();
        try {
            // The row is found by the order's key, receiptId; every other column takes the passed
            // order's value.
            dao.updateAdapter.handle(order);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
