/*
 * Runs the state update for one receipt id on the DAO's shared compiled statement. It binds the
 * enum's name and the id, executes inside a transaction, and then always ends the transaction and
 * hands the statement back.
 */
package order.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.tgtg.model.remote.order.OrderState;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * OrderDao.setState: runs OrderStateUpdateQuery with the state's name at 1 and the receipt id
 * at 2.
 */
public final class FragmentComponent implements Callable<Unit> {
    private final OrderDao dao;
    private final OrderState state;
    private final String receiptId;

    public FragmentComponent(OrderDao dao, OrderState state, String receiptId) {
        this.dao = dao;
        this.state = state;
        this.receiptId = receiptId;
    }

    @Override
    public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = dao.updateStateStatement.acquire();
        _stmt.bindString(1, state.name());
        // A null receipt id binds SQL NULL. Since `receiptId = NULL` is never true in SQL, no row
        // changes.
        if (receiptId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, receiptId);
        }

        RoomDatabase database = OrderDao.getDatabase(dao);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
            // Released in finally, so a failed update still returns the statement for the next
            // acquire.
            dao.updateStateStatement.release(_stmt);
        }
    }
}
