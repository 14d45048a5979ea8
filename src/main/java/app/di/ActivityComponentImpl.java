package app.di;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.u0_2;

import app.gateway.FeatureFlags;
import app.gateway.OrderRepository;
import app.main.MainDataSourceImpl;
import app.repositories.AppRepository;
import app.repositories.UserRepository;
import app.repositories.VoucherRepository;

import checks.NullChecks;

import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.login.LoginActivity;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity;

import consent.ConsentOptions;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import notification.NotificationModule;

import order.dao.AppConfig;
import order.dao.ErrorSettingsRouter;

import viewmodels.ViewModelFactories;

import workers.EventTrackingProvider;

/**
 * Activity-level injector. It holds the application and view-model components and passes itself to
 * the fragment and view builders, so every component they build shares this instance.
 */
public final class ActivityComponentImpl extends AppEntryComponent {
    public final ActivityComponentImpl self = this;
    public final ApplicationComponentImpl applicationComponent;
    public final ViewModelComponentImpl viewModelComponent;

    public ActivityComponentImpl(ApplicationComponentImpl applicationComponent, ViewModelComponentImpl viewModelComponent) {
        this.applicationComponent = applicationComponent;
        this.viewModelComponent = viewModelComponent;
    }

    @Override
    public final void B() {
    }

    @Override
    public final void C() {
    }

    @Override
    public final void E() {
    }

    @Override
    public final void F() {
    }

    @Override
    public final void G() {
    }

    @Override
    public final void I() {
    }

    @Override
    public final void J() {
    }

    @Override
    public final void K() {
    }

    @Override
    public final void L() {
    }

    @Override
    public final void M() {
    }

    @Override
    public final void O() {
    }

    @Override
    public final void P() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void f() {
    }

    @Override
    public final void g() {
    }

    @Override
    public final void h() {
    }

    @Override
    public final void i() {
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
    public final void n() {
    }

    @Override
    public final void o() {
    }

    @Override
    public final void p() {
    }

    @Override
    public final void q() {
    }

    @Override
    public final void r() {
    }

    @Override
    public final void s() {
    }

    @Override
    public final void t() {
    }

    @Override
    public final void u() {
    }

    @Override
    public final void v() {
    }

    @Override
    public final void w() {
    }

    @Override
    public final void y() {
    }

    @Override
    public final void z() {
    }

    @Override
    public final void injectManufacturerAboutActivity(ManufacturerAboutActivity instance) {
        // Each injection asks EventTrackingProvider for the tracker built from the application
        // config module; login below uses the same call.
        instance.analytics = EventTrackingProvider.provide(applicationComponent.configModule);
    }

    @Override
    public final void injectLoginActivity(LoginActivity instance) {
        instance.analytics = EventTrackingProvider.provide(applicationComponent.configModule);
    }

    @Override
    public final void injectMainActivity(MainActivity instance) {
        // These repositories come from application-wide providers, while createLocalRepository
        // builds a new order repository for every injected activity.
        AppRepository appRepository = applicationComponent.appRepositoryProvider.get();
        UserRepository userRepository = applicationComponent.userRepositoryProvider.get();
        VoucherRepository voucherRepository = applicationComponent.voucherRepositoryProvider.get();
        ErrorSettingsRouter errorSettingsRouter = applicationComponent.errorSettingsRouterProvider.get();
        OrderRepository orderRepository = ApplicationComponentImpl.createLocalRepository(applicationComponent);
        // getClass throws NullPointerException on a null module, so a missing module fails here,
        // before the shared flags instance is read.
        applicationComponent.applicationModule.getClass();
        FeatureFlags featureFlags = FeatureFlags.instance;
        u0_2.k(featureFlags);
        // The config module must likewise be non-null before AppConfig.instance is read.
        applicationComponent.configModule.getClass();
        AppConfig appConfig = AppConfig.instance;
        u0_2.k(appConfig);
        ApplicationComponentImpl component = applicationComponent;
        NotificationModule notificationModule = component.notificationModule;
        Context context = component.applicationContextModule.context;
        u0_2.k(context);
        notificationModule.getClass();
        // The notification manager is obtained from the application context held by the context
        // module.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        NullChecks.checkExpressionNotNull("from(context)", notificationManager);
        // All eight dependencies are gathered before this point, so a null module or context stops
        // injection before mainModel is assigned.
        instance.mainModel = new MainDataSourceImpl(appRepository, userRepository, voucherRepository, errorSettingsRouter, orderRepository, featureFlags, appConfig, notificationManager);
    }

    @Override
    public final void injectItemViewActivity(ItemViewActivity instance) {
        // Every item view activity gets its own ConsentOptions instance.
        instance.consentOptions = new ConsentOptions();
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // Passing self lets every fragment component built here reach this activity component,
        // including its view-model factory set.
        return new FragmentComponentBuilder(applicationComponent, viewModelComponent, self);
    }

    @Override
    public final ViewComponentBuilder serviceComponentBuilder() {
        return new ViewComponentBuilder(applicationComponent, viewModelComponent, self);
    }

    /**
     * Builds a new factory set on every call; fragments reach it through getViewModelMap.
     */
    @Override
    public final ViewModelFactories.FactorySet viewModelFactoryMap() {
        // Class names of the view models that have generated factories
        androidx.lifecycle.v_2 keys = new androidx.lifecycle.v_2();
        // Each entry must be the fully qualified class name of a view model, so a moved or renamed
        // view model needs its string updated here.
        keys.a("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherViewModel");
        keys.a("com.app.tgtg.activities.helpdesk.viewmodel.AnswerViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundViewModel");
        keys.a("com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketViewModel");
        keys.a("com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel");
        keys.a("com.app.tgtg.activities.helpdesk.viewmodel.ChooseQuestionViewModel");
        keys.a("com.app.tgtg.activities.helpdesk.viewmodel.ChooseTopicViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.contactus.ContactUsViewModel");
        keys.a("com.app.tgtg.activities.tabdiscover.DiscoverViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataViewModel");
        keys.a("com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel");
        keys.a("com.app.tgtg.activities.main.fragments.favorites.FragmentFavoritesViewModel");
        keys.a("com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel");
        keys.a("com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.SolbeNiaViewModel");
        keys.a("com.app.tgtg.activities.itemview.ItemViewViewModel");
        keys.a("com.app.tgtg.activities.locationpicker.LocationPickerViewModel");
        keys.a("com.app.tgtg.activities.login.LoginViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedViewModel");
        keys.a("com.app.tgtg.activities.postpurchase.notification.NotificationExplanationViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.orderList.OrderListViewModelNew");
        keys.a("com.app.tgtg.activities.orderview.OrderViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailViewModel");
        keys.a("com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileViewModel");
        keys.a("com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel");
        keys.a("com.app.tgtg.activities.recommendation.RecommendationViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock.VelraTixViewModel");
        keys.a("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailViewModel");
        // An empty list gives emptySet, one name gives a singleton, and more names give an
        // unmodifiable HashSet. With the 33 names above, the last branch is taken, and any
        // duplicates would collapse to one entry.
        Set set = ((List) keys.b).isEmpty() ? Collections.emptySet()
                : ((List) keys.b).size() == 1 ? Collections.singleton(((List) keys.b).get(0))
                : Collections.unmodifiableSet(new HashSet<>((List) keys.b));
        // The builder receives the application and view-model components, not this activity
        // component.
        ViewModelComponentBuilder builder = new ViewModelComponentBuilder(applicationComponent, viewModelComponent);
        return new ViewModelFactories.FactorySet(set, builder);
    }
}
