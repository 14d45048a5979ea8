package workers;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WorkManager gets each worker from the factory registered under the worker's class name. */
@RunWith(RobolectricTestRunner.class)
public class WorkerFactoryTest {

    public static class FirstWorker extends Worker {
        public FirstWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            return Result.success();
        }
    }

    public static class SecondWorker extends FirstWorker {
        public SecondWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }
    }

    @Test
    public void createsTheWorkerRegisteredUnderItsClassName() {
        Context context = RuntimeEnvironment.getApplication();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        Map<String, Provider<WorkerAssistedFactory>> factories = new HashMap<>();
        factories.put(FirstWorker.class.getName(), () -> FirstWorker::new);
        factories.put(SecondWorker.class.getName(), () -> SecondWorker::new);
        WorkerFactory factory = new WorkerFactory(factories);

        ListenableWorker second = factory.createWorker(context, SecondWorker.class.getName(), params);
        assertTrue(second instanceof SecondWorker);
        assertSame(params.getId(), second.getId());
        ListenableWorker first = factory.createWorker(context, FirstWorker.class.getName(), params);
        assertTrue(first.getClass() == FirstWorker.class);
        // A class without a factory is left to WorkManager's default creation.
        assertNull(factory.createWorker(context, "com.example.UnknownWorker", params));
    }
}
