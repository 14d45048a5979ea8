/*
 * Holds one retained lifecycle for the application component and hands out activity component
 * builders. The lifecycle is created lazily on the first getActivityRetainedLifecycle call and
 * then cached, so every caller of this component gets the same RetainedLifecycleImpl.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ViewModelComponentImpl extends AppBaseComponent {
    public final ViewModelComponentImpl self = this;
    public final ApplicationComponentImpl applicationComponent;
    public Provider<ActivityRetainedLifecycle> viewModelSupplier;

    public ViewModelComponentImpl(ApplicationComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;
        initialize();
    }

    private void initialize() {
        // Runs from the constructor, so viewModelSupplier is set before getActivityRetainedLifecycle
        // can be called.
        this.viewModelSupplier = DoubleCheck.provider(new ViewModelSupplier<>());
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // DoubleCheck caches with locking, so concurrent first calls still return a single
        // instance.
        return viewModelSupplier.get();
    }

    public static final class ViewModelSupplier<T> implements Provider<T> {
        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            return (T) new RetainedLifecycleImpl();
        }
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        // A new builder on each call, carrying both this component and the application component.
        return new ActivityComponentBuilder(applicationComponent, self);
    }
}
