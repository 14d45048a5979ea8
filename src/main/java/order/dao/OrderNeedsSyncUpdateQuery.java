package order.dao;

import app.tasks2.i0_2;
import app.tasks2.z_2;

/**
 * The first placeholder takes the needsSync value and the second the receipt id, in that order.
 */
public final class OrderNeedsSyncUpdateQuery extends i0_2 {
    public OrderNeedsSyncUpdateQuery(z_2 database) {
        super(database);
    }

    @Override
    public String b() {
        final String _query = "UPDATE orders SET needsSync = ? WHERE receiptId = ?";
        return _query;
    }
}
