package order.dao;

import app.tasks2.i0_2;
import app.tasks2.z_2;

/**
 * The single placeholder is the receipt id; an id that matches no row removes nothing.
 */
public final class OrderDeleteByReceiptIdQuery extends i0_2 {
    public OrderDeleteByReceiptIdQuery(z_2 database) {
        super(database);
    }

    @Override
    public String b() {
        final String _query = "DELETE FROM orders WHERE receiptId = ?";
        return _query;
    }
}
