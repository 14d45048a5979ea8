package app.di;

import providers.ScopedProviders;

import retained.RetainedLifecycle;

import supplier.Provider;

import viewmodels.RetainedLifecycleImpl;

public final class ViewModelComponentImpl extends AppBaseComponent {
    public final ViewModelComponentImpl self = this;
    public final ApplicationComponentImpl applicationComponent;
    public Provider<RetainedLifecycle> viewModelSupplier;

    public ViewModelComponentImpl(ApplicationComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;
        initialize();
    }

    private void initialize() {
        // Runs from the constructor, so viewModelSupplier is set before provideViewModelFactory
        // can be called.
        this.viewModelSupplier = ScopedProviders.wrap(new ViewModelSupplier<>());
    }

    @Override
    public final RetainedLifecycle provideViewModelFactory() {
        return viewModelSupplier.get();
    }

    public static final class ViewModelSupplier<T> implements Provider<T> {
        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            // Each call creates a new RetainedLifecycleImpl. The cast is unchecked, so T must be a
            // type that RetainedLifecycleImpl can be assigned to.
            return (T) new RetainedLifecycleImpl();
        }
    }

    @Override
    public final ActivityComponentBuilder createViewModelBuilder() {
        return new ActivityComponentBuilder(applicationComponent, self);
    }
}
