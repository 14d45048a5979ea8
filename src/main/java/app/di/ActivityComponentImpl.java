/*
 * Sets up injection for each activity. Each inject method fills fields on one activity type, using
 * bindings held by the shared ApplicationComponentImpl. The builder methods hand out child
 * builders that carry this component, its ViewModelComponentImpl and the application component on
 * to fragments, views and view models. MainActivity gets a new MainDataSourceImpl, built from
 * cached repositories plus a newly made OrderRepository. The only state kept is the two parent
 * components and a self reference, so one instance can serve any number of injections.
 */
package app.di;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;

import app.gateway.FeatureFlags;
import app.gateway.OrderRepository;
import app.main.MainDataSourceImpl;
import app.repositories.AppRepository;
import app.repositories.UserRepository;
import app.repositories.VoucherRepository;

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

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.SetBuilder;

import kotlin.jvm.internal.Intrinsics;

import workers.EventTrackingProvider;

public final class ActivityComponentImpl extends AppEntryComponent {
    /**
     * Handed to child builders so fragment and view components can reach this activity component.
     */
    public final ActivityComponentImpl self = this;
    /**
     * Source of every application-wide binding used below; the repositories it provides are cached
     * there, so all activities share them.
     */
    public final ApplicationComponentImpl applicationComponent;
    /**
     * Not read by the inject methods; it is only passed on to the child builders and to the
     * view-model factory builder.
     */
    public final ViewModelComponentImpl viewModelComponent;

    /**
     * Neither argument is checked; a null application component makes the first inject method that
     * reads it fail with NullPointerException.
     */
    public ActivityComponentImpl(ApplicationComponentImpl applicationComponent, ViewModelComponentImpl viewModelComponent) {
        this.applicationComponent = applicationComponent;
        this.viewModelComponent = viewModelComponent;
    }

    /**
     * This override and the empty ones after it, up to z, have no body, so calling them injects
     * nothing.
     */
    @Override
    public final void inject2() {
    }

    @Override
    public final void onOrderReady() {
    }

    @Override
    public final void inject() {
    }

    @Override
    public final void onVoucherReady() {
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
        // Only the analytics field is set; the tracker comes from EventTrackingProvider with the
        // application's configModule, the same call LoginActivity uses.
        instance.analytics = EventTrackingProvider.provide(applicationComponent.configModule);
    }

    @Override
    public final void injectLoginActivity(LoginActivity instance) {
        instance.analytics = EventTrackingProvider.provide(applicationComponent.configModule);
    }

    @Override
    public final void inject(MainActivity instance) {
        // These four come from DoubleCheck providers, so the first injection builds them and later
        // injections reuse the same instances.
        AppRepository appRepository = applicationComponent.appRepositoryProvider.get();
        UserRepository userRepository = applicationComponent.userRepositoryProvider.get();
        VoucherRepository voucherRepository = applicationComponent.voucherRepositoryProvider.get();
        ErrorSettingsRouter errorSettingsRouter = applicationComponent.errorSettingsRouterProvider.get();
        // Unlike the four above, this is a new OrderRepository on every injection, because
        // createLocalRepository constructs one per call.
        OrderRepository orderRepository = ApplicationComponentImpl.createLocalRepository(applicationComponent);
        // The getClass call serves only as a null check on the module before the static
        // FeatureFlags instance is read; a null module throws NullPointerException here.
        applicationComponent.applicationModule.getClass();
        FeatureFlags featureFlags = FeatureFlags.instance;
        // Throws NullPointerException if the static instance has not been set, so FeatureFlags
        // must be initialised before MainActivity is injected.
        Preconditions.checkNotNullFromProvides(featureFlags);
        applicationComponent.configModule.getClass();
        AppConfig appConfig = AppConfig.instance;
        // The same rule holds for AppConfig: a null static instance stops injection here.
        Preconditions.checkNotNullFromProvides(appConfig);
        ApplicationComponentImpl component = applicationComponent;
        NotificationModule notificationModule = component.notificationModule;
        // The context comes from the application context module, so the notification manager is
        // built from the application context rather than the activity.
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
        Preconditions.checkNotNullFromProvides(context);
        notificationModule.getClass();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The message names the expression, so a null from NotificationManagerCompat.from is
        // reported at this point rather than later.
        Intrinsics.checkNotNullExpressionValue(notificationManager, "from(context)");
        // The argument order must match the MainDataSourceImpl constructor; each injection creates
        // a new data source, so two MainActivity instances never share one.
        instance.mainModel = new MainDataSourceImpl(appRepository, userRepository, voucherRepository, errorSettingsRouter, orderRepository, featureFlags, appConfig, notificationManager);
    }

    @Override
    public final void injectItemViewActivity(ItemViewActivity instance) {
        // Each injection gets its own ConsentOptions; nothing is shared between ItemViewActivity
        // instances.
        instance.consentOptions = new ConsentOptions();
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // A new builder on every call; it receives all three components, so fragment injections
        // read the same application singletons as this activity.
        return new FragmentComponentBuilder(applicationComponent, viewModelComponent, self);
    }

    @Override
    public final ViewComponentBuilder viewComponentBuilder() {
        // Built the same way as the fragment builder, with the same three components.
        return new ViewComponentBuilder(applicationComponent, viewModelComponent, self);
    }

    /**
     * Builds a new factory set on every call; fragments reach it through getHiltInternalFactoryFactory.
     */
    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Class names of the view models that have generated factories
        SetBuilder<String> keys = SetBuilder.newSetBuilder(34);
        keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherViewModel");
        keys.add("com.app.tgtg.activities.helpdesk.viewmodel.AnswerViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundViewModel");
        keys.add("com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketViewModel");
        keys.add("com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel");
        keys.add("com.app.tgtg.activities.helpdesk.viewmodel.ChooseQuestionViewModel");
        keys.add("com.app.tgtg.activities.helpdesk.viewmodel.ChooseTopicViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.contactus.ContactUsViewModel");
        keys.add("com.app.tgtg.activities.tabdiscover.DiscoverViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataViewModel");
        keys.add("com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel");
        keys.add("com.app.tgtg.activities.main.fragments.favorites.FragmentFavoritesViewModel");
        keys.add("com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel");
        keys.add("com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresViewModel");
        keys.add("com.app.tgtg.activities.itemview.ItemViewViewModel");
        keys.add("com.app.tgtg.activities.locationpicker.LocationPickerViewModel");
        keys.add("com.app.tgtg.activities.login.LoginViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedViewModel");
        keys.add("com.app.tgtg.activities.postpurchase.notification.NotificationExplanationViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.orderList.OrderListViewModelNew");
        keys.add("com.app.tgtg.activities.orderview.OrderViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailViewModel");
        keys.add("com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileViewModel");
        keys.add("com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel");
        keys.add("com.app.tgtg.activities.recommendation.RecommendationViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixViewModel");
        keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailViewModel");
        keys.add("com.app.tgtg.activities.storeview.StoreViewViewModel");
        // An empty list gives emptySet, one name gives a singleton, and more names give an
        // unmodifiable HashSet. With the 34 names above, the last branch is taken, and any
        // duplicates would collapse to one entry.
        Set<String> set = keys.build();
        // Both savedStateHandle and viewModelLifecycle must be set on this builder before build is
        // called, otherwise build throws IllegalStateException.
        ViewModelComponentBuilder builder = new ViewModelComponentBuilder(applicationComponent, viewModelComponent);
        // Pairs the class-name set with the builder; the builder is new on each call, so no saved
        // state carries over between factory requests.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(set, builder);
    }
}
