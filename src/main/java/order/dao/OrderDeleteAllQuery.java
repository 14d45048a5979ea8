package order.dao;

import app.tasks2.i0_2;
import app.tasks2.z_2;

/**
 * There is no WHERE clause and no placeholder, so every row in orders is removed.
 */
public final class OrderDeleteAllQuery extends i0_2 {
    public OrderDeleteAllQuery(z_2 database) {
        super(database);
    }

    @Override
    public String b() {
        final String _query = "DELETE FROM orders";
        return _query;
    }
}
