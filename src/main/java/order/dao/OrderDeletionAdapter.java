/*
 * Deletes one orders row per Order passed in, matching receiptId against getOrderId(); the Order's
 * other fields are ignored.
 */
package order.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.tgtg.model.remote.Order;

public final class OrderDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    public OrderDeletionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `orders` WHERE `receiptId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        Order entity = (Order) o;
        // A null order id binds NULL, and since receiptId = NULL is never true, nothing is
        // deleted.
        if (entity.getOrderId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getOrderId());
        }

    }
}
