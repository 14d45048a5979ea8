/*
 * Hilt uses this builder to create a service component. It takes the application component,
 * receives the service through service(), and build() checks that the service was set before
 * returning a JobInjector.
 */
package app.di;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.internal.Preconditions;

/**
 * Builds the component of one service; its injector fills the job's fields.
 */
public final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    public final ApplicationComponentImpl applicationComponent;
    /**
     * Set only by service(); build() fails while it is still null.
     */
    public Service service;

    public ServiceComponentBuilder(ApplicationComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
        // Null is rejected here with NullPointerException.
        this.service = Preconditions.checkNotNull(service);
        return this;
    }

    @Override
    public ServiceComponent build() {
        Preconditions.checkBuilderRequirement(service, Service.class);
        // The returned component is built from the application component only; the service is
        // checked but not handed on.
        return new JobInjector(applicationComponent);
    }
}
