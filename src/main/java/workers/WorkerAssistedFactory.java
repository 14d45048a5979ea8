package workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

/**
 * Builds one kind of worker with its injected dependencies. The component keeps one of these per
 * worker class, keyed by the worker's class name.
 */
public interface WorkerAssistedFactory {
    ListenableWorker create(Context context, WorkerParameters params);
}
