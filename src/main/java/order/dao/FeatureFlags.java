/*
 * Captures the DAO, receipt id and new state so the set-then-read step can run later as a
 * one-argument suspend block. invoke hands them, with the caller's continuation, to the
 * interface's default body.
 */
package order.dao;

import com.app.tgtg.model.remote.Order;
import com.app.tgtg.model.remote.order.OrderState;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * OrderDao.updateStateTransaction: the block that runs OrderStore's own updateStateTransaction
 * inside withTransaction.
 */
public final class FeatureFlags implements Function1<Continuation<? super Order>, Object> {
    private final OrderDao dao;
    private final String receiptId;
    private final OrderState state;

    public FeatureFlags(OrderDao dao, String receiptId, OrderState state) {
        this.dao = dao;
        this.receiptId = receiptId;
        this.state = state;
    }

    @Override
    public Object invoke(Continuation<? super Order> continuation) {
        // Delegates to the default body, so setState runs before getOrdersByReceiptId. Under the
        // Kotlin suspend convention, the result is either the Order (or null) or the
        // coroutine-suspended marker.
        return OrderStore.DefaultImpls.updateStateTransaction(dao, receiptId, state, continuation);
    }
}
