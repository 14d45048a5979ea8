/*
 * Supplies unconditional SQL that empties the orders table, as a shared statement that deleteAll
 * acquires and releases.
 */
package order.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class OrderDeleteAllQuery extends SharedSQLiteStatement {
    public OrderDeleteAllQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String _query = "DELETE FROM orders";
        return _query;
    }
}
