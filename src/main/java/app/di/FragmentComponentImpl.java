/*
 * Injects fragments using bindings from the application component, and hands view-model factory
 * lookups to the activity component, so fragments and their activity use the same list of
 * view-model class names. Location picker and onboarding fragments receive the shared error router
 * and either a new location repository or an event tracker. The remaining overrides assign no
 * fields.
 */
package app.di;

import app.browse.BrowseFragment;
import app.locationpicker.LocationPickerFragment;
import app.onboarding.OnboardingFragment;
import app.ui.ConsentDialogFragment;

import location.LocationRepository;

import order.dao.ErrorSettingsRouter;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import workers.EventTrackingProvider;

public final class FragmentComponentImpl extends BaseInjectedActivity {
    public final ApplicationComponentImpl applicationComponent;
    public final ActivityComponentImpl activityComponent;

    public FragmentComponentImpl(ApplicationComponentImpl applicationComponent, ViewModelComponentImpl viewModelComponent, ActivityComponentImpl activityComponent) {
        this.applicationComponent = applicationComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public final void injectFragment(LocationPickerFragment instance) {
        // The router is the cached application singleton, so it is shared with activities and
        // other fragments.
        instance.errorSettingsRouter = applicationComponent.errorSettingsRouterProvider.get();
        EventTrackingProvider.provide(applicationComponent.configModule);
        // Each injection gets a new LocationRepository.
        instance.locationRepository = new LocationRepository();
    }

    @Override
    public final void dismiss() {
    }

    @Override
    public final void execute() {
    }

    @Override
    public final void f() {
    }

    @Override
    public final void g() {
    }

    @Override
    public final void injectContentProvider(OnboardingFragment instance) {
        ErrorSettingsRouter errorSettingsRouter = applicationComponent.errorSettingsRouterProvider.get();
        // getClass throws NullPointerException on a null fragment, so the tracker is never assigned
        // to a null fragment.
        instance.getClass();
        instance.eventTrackingManager = EventTrackingProvider.provide(applicationComponent.configModule);
    }

    @Override
    public final void i() {
    }

    @Override
    public final void inject() {
    }

    @Override
    public final void k() {
    }

    @Override
    public final void l() {
    }

    @Override
    public final void m() {
    }

    @Override
    public final void injectDialog(BrowseFragment instance) {
        // Only a null check; BrowseFragment receives no fields here.
        instance.getClass();
    }

    @Override
    public final void inject(ConsentDialogFragment instance) {
        EventTrackingProvider.provide(applicationComponent.configModule);
        instance.getClass();
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Handing this to the activity means every fragment of an activity gets a factory built
        // with that activity's view-model component.
        return activityComponent.getHiltInternalFactoryFactory();
    }
}
