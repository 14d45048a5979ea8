/*
 * Supplies SQL that sets needsSync on the row with a given receiptId; placeholder 1 takes the new
 * value and placeholder 2 the receipt id.
 */
package order.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class OrderNeedsSyncUpdateQuery extends SharedSQLiteStatement {
    public OrderNeedsSyncUpdateQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String _query = "UPDATE orders SET needsSync = ? WHERE receiptId = ?";
        return _query;
    }
}
