package order.dao;

import a2.f_2;

import com.app.tgtg.model.remote.Order;

import app.tasks2.l_2;
import app.tasks2.z_2;

/**
 * Deletes one row by receiptId, which is taken from Order.getOrderId(). No other Order field
 * affects which row is removed.
 */
public final class OrderDeletionAdapter extends l_2 {
    public OrderDeletionAdapter(z_2 database) {
        super(database);
    }

    @Override
    public String b() {
        return "DELETE FROM `orders` WHERE `receiptId` = ?";
    }

    @Override
    public void d(f_2 statement, Object o) {
        Order entity = (Order) o;
        if (entity.getOrderId() == null) {
            statement.Y(1);
        } else {
            statement.o(1, entity.getOrderId());
        }

    }
}
