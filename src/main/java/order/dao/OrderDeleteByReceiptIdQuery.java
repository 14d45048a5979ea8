/*
 * Supplies SQL deleting the orders row whose receiptId equals its single placeholder, which
 * deleteByReceiptId binds before running.
 */
package order.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class OrderDeleteByReceiptIdQuery extends SharedSQLiteStatement {
    public OrderDeleteByReceiptIdQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String _query = "DELETE FROM orders WHERE receiptId = ?";
        return _query;
    }
}
