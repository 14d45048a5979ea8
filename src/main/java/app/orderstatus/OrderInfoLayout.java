package app.orderstatus;

import android.content.Context;
import android.widget.LinearLayout;

import com.app.tgtg.model.remote.Order;

/**
 * A section of an order screen (status, what's next, the manufacturer order card): a vertical
 * layout that shows one order, given through {@link #bindOrder}.
 */
public abstract class OrderInfoLayout extends LinearLayout {
    private Order order;

    public OrderInfoLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The order last shown, or null before the first bind. */
    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /** Shows [order]; called again whenever the order changes. */
    public abstract void bindOrder(Order order);
}
