/*
 * Declares the activity-level Hilt component as one abstract type that joins many feature injector
 * interfaces with Hilt's own activity component interfaces. It has no body, so every method those
 * injectors declare is left for a concrete subclass to implement. A type is injected through this
 * component only if its injector interface appears in the list. The Hilt interfaces let Hilt's
 * managers reach this component to get an activity's default view model factories and to start
 * builders for the fragment and view components below it.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import app.account.AccountInjector;
import app.account.PaymentInjector2;
import app.analytics.TrackingInjector;
import app.auth.AuthInjector;
import app.checkout.paymentstate.CheckoutInjector;
import app.confirm.ConfirmInjector;
import app.contactus.ContactUsInjector;
import app.deeplink.DeepLinkInjector;
import app.donation.DonationInjector;
import app.favorites.FavoritesInjector;
import app.feature.FeatureInjector;
import app.helpdesk.ui.HelpdeskActivityInjector;
import app.helpdesk.ui.HelpdeskFragmentInjector;
import app.helpdesk.ui.HelpdeskViewInjector;
import app.solbenia.ActivityInjector;
import app.itemview.ItemViewInjector;
import app.locationpicker.LocationPickerInjector;
import app.login.terms.LoginTermsInjector;
import app.main.MainActivityInjector;
import app.manufacturer.details.ManufacturerDetailsInjector;
import app.moneysaved.MoneySavedInjector;
import app.more.MoreInjector;
import app.onboarding.OnboardingInjector;
import app.order.status.ManufacturerOrderCallback;
import app.orderview.OrderViewInjector;
import app.postpurchase.success.PostPurchaseInjector;
import app.privacy.PrivacyInjector;
import app.alviza.AlviZaInjector;
import app.profile.ProfileInjector;
import app.profile.edit.ProfileEditInjector;
import app.settings.PaymentInjector;
import app.settings.SettingsInjector;
import app.tabdiscover.BrowseInjector;
import app.tabdiscover.DiscoverInjector;
import app.velratix.VelraTixInjector;
import app.voucher.VoucherInjector;
import app.voucherdetail.ui.VoucherDetailInjector;
import manufacturer.about.ManufacturerAboutInjector;
import profile.edit.handlers.ProfileEditHandlersInjector;

/**
 * Adding a feature to activity injection means adding its injector interface to this list.
 * Removing one means any cast of the component to that interface fails at run time. Injectors from
 * packages outside app, such as the manufacturer about and profile edit handler injectors, are
 * listed the same way as the others.
 */
public abstract class AppEntryComponent
        implements
            DeepLinkInjector,
            DonationInjector,
            HelpdeskActivityInjector,
            HelpdeskFragmentInjector,
            HelpdeskViewInjector,
            ItemViewInjector,
            LocationPickerInjector,
            SettingsInjector,
            PaymentInjector,
            BrowseInjector,
            DiscoverInjector,
            OnboardingInjector,
            LoginTermsInjector,
            MainActivityInjector,
            ManufacturerDetailsInjector,
            ManufacturerAboutInjector,
            ManufacturerOrderCallback,
            OrderViewInjector,
            ConfirmInjector,
            PostPurchaseInjector,
            ProfileInjector,
            CheckoutInjector,
            ContactUsInjector,
            VoucherInjector,
            VoucherDetailInjector,
            ProfileEditInjector,
            ProfileEditHandlersInjector,
            ActivityInjector,
            VelraTixInjector,
            AuthInjector,
            FeatureInjector,
            AlviZaInjector,
            AccountInjector,
            PaymentInjector2,
            MoreInjector,
            PrivacyInjector,
            MoneySavedInjector,
            TrackingInjector,
            FavoritesInjector,
            dagger.hilt.android.components.ActivityComponent,
            DefaultViewModelFactories.ActivityEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint,
            GeneratedComponent {
}
