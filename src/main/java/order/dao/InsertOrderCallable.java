/*
 * Inserts one order inside its own transaction. If the insert throws, endTransaction in finally
 * rolls it back.
 */
package order.dao;

import androidx.room.RoomDatabase;

import com.app.tgtg.model.remote.Order;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * OrderDao.insertOrder: writes the order through the INSERT OR REPLACE adapter.
 */
public final class InsertOrderCallable implements Callable<Unit> {
    private final OrderDao dao;
    private final Order order;

    public InsertOrderCallable(OrderDao dao, Order order) {
        this.dao = dao;
        this.order = order;
    }

    @Override
    public Unit call() throws Exception {
        RoomDatabase database = OrderDao.getDatabase(dao);
        database.beginTransaction();
        try {
            dao.insertionAdapter.insert(order);
            // Without this mark, endTransaction would roll the write back instead of committing
            // it.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
