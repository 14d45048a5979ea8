package workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

/**
 * The WorkManager factory installed on the application: it creates the worker whose class name
 * is a key of the map through that key's factory. For any other class name it returns null, so
 * WorkManager falls back to its default reflective creation.
 */
public final class WorkerFactory extends androidx.work.WorkerFactory {
    private final Map<String, ? extends Provider<? extends WorkerAssistedFactory>> workerFactories;

    public WorkerFactory(Map<String, ? extends Provider<? extends WorkerAssistedFactory>> workerFactories) {
        this.workerFactories = workerFactories;
    }

    @Override
    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        Provider<? extends WorkerAssistedFactory> factory = workerFactories.get(workerClassName);
        if (factory == null) {
            return null;
        }
        return factory.get().create(appContext, workerParameters);
    }
}
