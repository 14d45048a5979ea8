/*
 * Checks, under Robolectric, that the worker factory from the application's WorkManager
 * configuration builds an instance of each of three worker classes, asked by class name, with one
 * set of parameters shared by every call.
 */
package workers;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.app.tgtg.activities.checkout.workers.PaymentStatusPolling;
import com.app.tgtg.services.user.AuthPolling;
import com.app.tgtg.tasks.RedeemWorker;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WorkManager creates each of the app's workers through the application's own configuration. */
@RunWith(RobolectricTestRunner.class)
public class WorkerFactoryTest {

    @Test
    public void theApplicationsConfigurationCreatesEachWorker() {
        Context context = RuntimeEnvironment.getApplication();
        // Both executors are Runnable::run, so any task posted to them runs at once on the test
        // thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, new WorkManagerTaskExecutor(Runnable::run), null, null, null);
        // The cast throws ClassCastException if the application does not implement
        // Configuration.Provider.
        androidx.work.WorkerFactory factory =
                ((Configuration.Provider) context.getApplicationContext()).getWorkManagerConfiguration().getWorkerFactory();

        for (Class<?> worker : Arrays.asList(AuthPolling.class, PaymentStatusPolling.class, RedeemWorker.class)) {
            // A null from the factory fails too, since isInstance(null) is false; the class name
            // in the message says which worker failed.
            assertTrue(worker.getName(), worker.isInstance(factory.createWorker(context, worker.getName(), params)));
        }
    }
}
