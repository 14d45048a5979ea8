/*
 * Supplies SQL that sets the state column for one receiptId; placeholder 1 takes the new state and
 * placeholder 2 the receipt id.
 */
package order.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class OrderStateUpdateQuery extends SharedSQLiteStatement {
    public OrderStateUpdateQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String _query = "UPDATE orders SET state = ? WHERE receiptId = ?";
        return _query;
    }
}
