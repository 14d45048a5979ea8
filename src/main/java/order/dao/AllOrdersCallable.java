/*
 * Runs the given query on the dao's database when called, turning each cursor row into an Order
 * through OrderRowReader with the dao's converters.
 */
package order.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.app.tgtg.model.remote.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * OrderDao.getAllOrders and getActiveOrders: the rows that the statement selects, in its order.
 */
public final class AllOrdersCallable implements Callable<List<Order>> {
    private final OrderDao dao;
    private final RoomSQLiteQuery statement;

    public AllOrdersCallable(OrderDao dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<Order> call() throws Exception {
        final Cursor _cursor = DBUtil.query(OrderDao.getDatabase(dao), statement, false, null);
        try {
            // Sized from the row count up front; a query with no rows gives an empty list, not
            // null.
            final List<Order> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(OrderRowReader.read(_cursor, OrderDao.getConverters(dao)));
            }
            return _result;
        } finally {
            // Closes the cursor and releases the statement whether reading finished or threw.
            _cursor.close();
            statement.release();
        }
    }
}
