/*
 * Declares an abstract type with no members of its own that joins many checkout, listing and
 * screen listener interfaces with Hilt's fragment entry point and component marker interfaces. Any
 * concrete subclass must implement every one of them.
 */
package app.di;

import app.checkout.ActionCallback;

public abstract class BaseInjectedActivity implements app.checkout.Dismissible, ActionCallback, app.checkout.CheckoutFragmentInjector, location.LocationListener, app.ui.FragmentInjector, onboarding.OnboardingListener, terms.Presenter, discover.LiveData2, browse.BrowseListener, screen.ScreenListener, lists.ListListener, items.ItemAdapterListener, manufacturer.ManufacturerListener, morestuff.MoreStuffListener, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.android.components.FragmentComponent, dagger.hilt.internal.GeneratedComponent {
}
