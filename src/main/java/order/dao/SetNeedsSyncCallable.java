/*
 * Sets the needsSync column for one receipt id through the DAO's shared compiled update statement.
 * It binds the values, executes inside a transaction, and hands the statement back in finally.
 */
package order.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * OrderDao.setNeedsSync: runs OrderNeedsSyncUpdateQuery with needsSync as 1/0 at 1 and the
 * receipt id at 2.
 */
public final class SetNeedsSyncCallable implements Callable<Unit> {
    private final OrderDao dao;
    private final boolean needsSync;
    private final String receiptId;

    public SetNeedsSyncCallable(OrderDao dao, boolean needsSync, String receiptId) {
        this.dao = dao;
        this.needsSync = needsSync;
        this.receiptId = receiptId;
    }

    @Override
    public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = dao.updateNeedsSyncStatement.acquire();
        // SQLite stores this as an integer: true becomes 1 and false becomes 0, which nullableFlag
        // reads back as a Boolean.
        _stmt.bindLong(1, needsSync ? 1L : 0L);
        // A null id binds NULL, which matches no row, so the call changes nothing.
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
            // Released after endTransaction on every path, so the next acquire can reuse it.
            dao.updateNeedsSyncStatement.release(_stmt);
        }
    }
}
