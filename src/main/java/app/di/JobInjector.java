/*
 * Fills the order repository of a CheckIfUnredeemedJob from the application component; each
 * injection builds a new OrderRepository that shares the cached database and API with other users.
 */
package app.di;

import com.app.tgtg.tasks.CheckIfUnredeemedJob;

public final class JobInjector extends BaseInjectedHelper {
    public final ApplicationComponentImpl applicationComponent;

    public JobInjector(ApplicationComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;
    }

    @Override
    public final void injectCheckIfUnredeemedJob(CheckIfUnredeemedJob job) {
        job.orderRepository = ApplicationComponentImpl.createLocalRepository(applicationComponent);
    }
}
