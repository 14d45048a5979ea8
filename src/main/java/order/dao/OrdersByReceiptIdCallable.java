/*
 * Runs a prepared select for one receipt id and maps only the first row, since receiptId is the
 * table's key. The cursor and the pooled query are both released whatever happens.
 */
package order.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.app.tgtg.model.remote.Order;

import java.util.concurrent.Callable;

/**
 * OrderDao.getOrdersByReceiptId: the order stored under the receipt id, or null.
 */
public final class OrdersByReceiptIdCallable implements Callable<Order> {
    private final OrderDao dao;
    private final RoomSQLiteQuery statement;

    public OrdersByReceiptIdCallable(OrderDao dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Order call() throws Exception {
        final Cursor _cursor = DBUtil.query(OrderDao.getDatabase(dao), statement, false, null);
        try {
            // An empty result gives null rather than an exception.
            return _cursor.moveToFirst() ? OrderRowReader.read(_cursor, OrderDao.getConverters(dao)) : null;
        } finally {
            _cursor.close();
            // Returns the query object to Room's pool, so the statement must not be used again
            // after call.
            statement.release();
        }
    }
}
