package order.dao;

import app.tasks2.i0_2;
import app.tasks2.z_2;

/**
 * The first placeholder takes the new state and the second the receipt id, in that order.
 */
public final class OrderStateUpdateQuery extends i0_2 {
    public OrderStateUpdateQuery(z_2 database) {
        super(database);
    }

    @Override
    public String b() {
        final String _query = "UPDATE orders SET state = ? WHERE receiptId = ?";
        return _query;
    }
}
