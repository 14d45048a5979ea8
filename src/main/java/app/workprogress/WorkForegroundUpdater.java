/*
 * Keeps the foreground processor, task executor and work progress DAO. The DAO is taken from the
 * WorkDatabase once, in the constructor, and a log tag is created when the class is first
 * initialised.
 */
package app.workprogress;

import androidx.work.impl.WorkDatabase;

import executor.TaskExecutor;
import foreground.ForegroundProcessor;
import work.ForegroundUpdater;
import work.Logger;
import workdao.WorkProgressDao;

public final class WorkForegroundUpdater implements ForegroundUpdater {
    public final ForegroundProcessor mForegroundProcessor;
    public final TaskExecutor mTaskExecutor;
    public final WorkProgressDao mWorkProgressDao;

    static {
        Logger.makeTag("WMFgUpdater");
    }

    public WorkForegroundUpdater(WorkDatabase workDatabase, TaskExecutor taskExecutor, ForegroundProcessor foregroundProcessor) {
        this.mForegroundProcessor = foregroundProcessor;
        this.mTaskExecutor = taskExecutor;
        // The database is dereferenced here, so a null WorkDatabase makes construction fail with
        // NullPointerException.
        this.mWorkProgressDao = workDatabase.u();
    }
}
