/*
 * Removes one stored order inside a transaction, committing only when the deletion adapter returns
 * without throwing.
 */
package order.dao;

import androidx.room.RoomDatabase;

import com.app.tgtg.model.remote.Order;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * OrderDao.deleteOrder: deletes the order's row (by receiptId) in a transaction.
 */
public final class LiveData2 implements Callable<Unit> {
    private final OrderDao dao;
    private final Order order;

    public LiveData2(OrderDao dao, Order order) {
        this.dao = dao;
        this.order = order;
    }

    @Override
    public Unit call() throws Exception {
        RoomDatabase database = OrderDao.getDatabase(dao);
        database.beginTransaction();
        try {
            // Matches on the order's receiptId only, so the passed order's other fields need not
            // equal the stored row. No match deletes nothing.
            dao.deletionAdapter.handle(order);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
