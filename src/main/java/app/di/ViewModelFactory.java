/*
 * Builds the app's view models on demand for one SavedStateHandle. The constructor stores the
 * application component and the handle, then initialize() creates one ViewModelSupplier per view
 * model, each holding an index. getHiltViewModelMap() returns these suppliers keyed by fully
 * qualified view model class name. When a supplier's get() is called, its index selects a switch
 * case that takes dependencies from the application component and the factory's handle and
 * constructs a new view model. For each view model, the field, the index, the switch case and the
 * map key must stay in step.
 */
package app.di;

import android.content.SharedPreferences;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel;
import com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel;
import com.app.tgtg.activities.helpdesk.viewmodel.AnswerViewModel;
import com.app.tgtg.activities.helpdesk.viewmodel.ChooseQuestionViewModel;
import com.app.tgtg.activities.helpdesk.viewmodel.ChooseTopicViewModel;
import com.app.tgtg.activities.itemview.ItemViewViewModel;
import com.app.tgtg.activities.locationpicker.LocationPickerViewModel;
import com.app.tgtg.activities.login.LoginViewModel;
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel;
import com.app.tgtg.activities.main.fragments.favorites.FragmentFavoritesViewModel;
import com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel;
import com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel;
import com.app.tgtg.activities.orderview.OrderViewModel;
import com.app.tgtg.activities.postpurchase.notification.NotificationExplanationViewModel;
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel;
import com.app.tgtg.activities.recommendation.RecommendationViewModel;
import com.app.tgtg.activities.storeview.StoreViewViewModel;
import com.app.tgtg.activities.tabdiscover.DiscoverViewModel;
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaViewModel;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel;
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedViewModel;
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsViewModel;
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundViewModel;
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedViewModel;
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListViewModelNew;

import app.common.PaymentHelper;
import utils.ViewUtils;
import discover.DiscoverCache;
import prefs.PreferenceUtils;
import app.login.client.LoginClient;
import preferences.AppPreferences;
import app.repositories.LocationRepository;
import app.repositories.UserRepository;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.inject.Provider;

import order.dao.AppConfig;
import order.dao.LocationStore;

import usermanager.UserManagerProvider;

import workers.EventTrackingProvider;

public final class ViewModelFactory extends BaseInjectedService {
    /**
     * Application-level component from which every supplier reads its dependencies. initialize()
     * copies this reference into each supplier, so it must be set before initialize() runs.
     */
    public final ApplicationComponentImpl component;

    /**
     * Handle given to every view model built through this factory that takes one. All suppliers
     * read it through their factory reference when get() is called.
     */
    public final SavedStateHandle savedStateHandle;

    /**
     * The view-model component argument is accepted but not stored.
     */
    public ViewModelFactory(final ApplicationComponentImpl createTime, final ViewModelComponentImpl locationMapManager,
                            final SavedStateHandle stateHandle) {
        this.component = createTime;
        this.savedStateHandle = stateHandle;
        // Called last so that component is already set. The suppliers capture the component
        // reference when they are created, so with the steps reversed each would hold null and
        // fail on its first get().
        initialize();
    }

    /**
     * Builds a new map on each call, but the values are the same supplier objects created once in
     * initialize(), and each supplier makes a new view model per get(). Keys are fully qualified
     * class names, so a key that differs by one character from a view model's real name leaves
     * that view model unreachable through the map.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // The capacity 34 equals the number of entries below, one per supplier index 0 to 33.
        MapBuilder builder = MapBuilder.newMapBuilder(34);
        // Long keys are split with + into compile-time string pieces that join into one name. The
        // second piece starts with the dot, so "...vouchers.addvoucher" plus
        // ".AddVoucherViewModel" gives the full class name with exactly one dot between package
        // and class.
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher" +
                ".AddVoucherViewModel", addVoucherProvider);
        builder.put("com.app.tgtg.activities.helpdesk.viewmodel.AnswerViewModel", answerProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundViewModel", autoRefundProvider);
        builder.put("com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketViewModel", browseBucketProvider);
        builder.put("com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel", browseProvider);
        builder.put("com.app.tgtg.activities.helpdesk.viewmodel.ChooseQuestionViewModel", chooseQuestionProvider);
        builder.put("com.app.tgtg.activities.helpdesk.viewmodel.ChooseTopicViewModel", chooseTopicProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedViewModel", co2eSavedProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.contactus.ContactUsViewModel", contactUsProvider);
        builder.put("com.app.tgtg.activities.tabdiscover.DiscoverViewModel", discoverProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataViewModel", editDataProvider);
        builder.put("com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel",
                embeddedCheckoutProvider);
        builder.put("com.app.tgtg.activities.main.fragments.favorites.FragmentFavoritesViewModel",
                favoritesProvider);
        builder.put("com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel",
                manufacturerProvider);
        builder.put("com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel", moreProvider);
        // This key names HiddenStoresViewModel. The supplier stored under it was created with
        // index 15, which is the case in get() that builds HiddenStoresViewModel.
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores" +
                ".HiddenStoresViewModel", solbeNiaProvider);
        builder.put("com.app.tgtg.activities.itemview.ItemViewViewModel", itemViewProvider);
        builder.put("com.app.tgtg.activities.locationpicker.LocationPickerViewModel", locationPickerProvider);
        builder.put("com.app.tgtg.activities.login.LoginViewModel", loginProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedViewModel", moneySavedProvider);
        builder.put("com.app.tgtg.activities.postpurchase.notification.NotificationExplanationViewModel",
                notificationExplanationProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings" +
                ".NotificationSettingsViewModel", notificationSettingsProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.orderList.OrderListViewModelNew", orderListProvider);
        builder.put("com.app.tgtg.activities.orderview.OrderViewModel", orderProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailViewModel",
                paymentDetailProvider);
        builder.put("com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel", paymentProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza" +
                ".AlviZaViewModel", alviZaProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileViewModel", profileProvider);
        builder.put("com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel",
                purchaseSuccessProvider);
        builder.put("com.app.tgtg.activities.recommendation.RecommendationViewModel", recommendationProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent" +
                ".TrackingConsentViewModel", trackingConsentProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock" +
                ".VelraTixViewModel", velraTixProvider);
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail" +
                ".VoucherDetailViewModel", voucherDetailProvider);
        builder.put("com.app.tgtg.activities.storeview.StoreViewViewModel", storeViewProvider);
        // The result holds the 34 entries put above, one per distinct key.
        return builder.build();
    }

    /**
     * Every supplier field stays null until initialize() runs in the constructor. Each field must
     * hold the supplier whose index builds the class named by its key in getHiltViewModelMap().
     */
    public ViewModelSupplier addVoucherProvider;

    public ViewModelSupplier answerProvider;

    public ViewModelSupplier autoRefundProvider;

    public ViewModelSupplier browseBucketProvider;

    public ViewModelSupplier browseProvider;

    public ViewModelSupplier chooseQuestionProvider;

    public ViewModelSupplier chooseTopicProvider;

    public ViewModelSupplier co2eSavedProvider;

    public ViewModelSupplier contactUsProvider;

    public ViewModelSupplier discoverProvider;

    public ViewModelSupplier editDataProvider;

    public ViewModelSupplier embeddedCheckoutProvider;

    public ViewModelSupplier favoritesProvider;

    public ViewModelSupplier manufacturerProvider;

    public ViewModelSupplier moreProvider;

    public ViewModelSupplier solbeNiaProvider;

    public ViewModelSupplier itemViewProvider;

    public ViewModelSupplier locationPickerProvider;

    public ViewModelSupplier loginProvider;

    public ViewModelSupplier moneySavedProvider;

    public ViewModelSupplier notificationExplanationProvider;

    public ViewModelSupplier notificationSettingsProvider;

    public ViewModelSupplier orderListProvider;

    public ViewModelSupplier orderProvider;

    public ViewModelSupplier paymentDetailProvider;

    public ViewModelSupplier paymentProvider;

    public ViewModelSupplier alviZaProvider;

    public ViewModelSupplier profileProvider;

    public ViewModelSupplier purchaseSuccessProvider;

    public ViewModelSupplier recommendationProvider;

    public ViewModelSupplier trackingConsentProvider;

    public ViewModelSupplier velraTixProvider;

    public ViewModelSupplier voucherDetailProvider;

    public ViewModelSupplier storeViewProvider;

    /**
     * The index passed to each supplier picks the matching case in ViewModelSupplier.get(), so
     * each number here must match that case. Adding a view model takes four matching changes: a
     * field, a line here with the next free index (34), a case in get(), and a map entry with its
     * class name.
     */
    private void initialize() {
        // Every supplier gets the same component and this factory; only the index differs. Indexes
        // run from 0 to 33 without gaps. The field assigned on each line must be the one whose map
        // key names the class that index builds.
        this.addVoucherProvider = new ViewModelSupplier<>(component, this, 0);
        this.answerProvider = new ViewModelSupplier<>(component, this, 1);
        this.autoRefundProvider = new ViewModelSupplier<>(component, this, 2);
        this.browseBucketProvider = new ViewModelSupplier<>(component, this, 3);
        this.browseProvider = new ViewModelSupplier<>(component, this, 4);
        this.chooseQuestionProvider = new ViewModelSupplier<>(component, this, 5);
        this.chooseTopicProvider = new ViewModelSupplier<>(component, this, 6);
        this.co2eSavedProvider = new ViewModelSupplier<>(component, this, 7);
        this.contactUsProvider = new ViewModelSupplier<>(component, this, 8);
        this.discoverProvider = new ViewModelSupplier<>(component, this, 9);
        this.editDataProvider = new ViewModelSupplier<>(component, this, 10);
        this.embeddedCheckoutProvider = new ViewModelSupplier<>(component, this, 11);
        this.favoritesProvider = new ViewModelSupplier<>(component, this, 12);
        this.manufacturerProvider = new ViewModelSupplier<>(component, this, 13);
        this.moreProvider = new ViewModelSupplier<>(component, this, 14);
        // Index 15 goes to solbeNiaProvider, whose map key is the HiddenStoresViewModel class.
        this.solbeNiaProvider = new ViewModelSupplier<>(component, this, 15);
        this.itemViewProvider = new ViewModelSupplier<>(component, this, 16);
        this.locationPickerProvider = new ViewModelSupplier<>(component, this, 17);
        this.loginProvider = new ViewModelSupplier<>(component, this, 18);
        this.moneySavedProvider = new ViewModelSupplier<>(component, this, 19);
        this.notificationExplanationProvider = new ViewModelSupplier<>(component, this, 20);
        this.notificationSettingsProvider = new ViewModelSupplier<>(component, this, 21);
        this.orderListProvider = new ViewModelSupplier<>(component, this, 22);
        this.orderProvider = new ViewModelSupplier<>(component, this, 23);
        this.paymentDetailProvider = new ViewModelSupplier<>(component, this, 24);
        this.paymentProvider = new ViewModelSupplier<>(component, this, 25);
        this.alviZaProvider = new ViewModelSupplier<>(component, this, 26);
        this.profileProvider = new ViewModelSupplier<>(component, this, 27);
        this.purchaseSuccessProvider = new ViewModelSupplier<>(component, this, 28);
        this.recommendationProvider = new ViewModelSupplier<>(component, this, 29);
        this.trackingConsentProvider = new ViewModelSupplier<>(component, this, 30);
        this.velraTixProvider = new ViewModelSupplier<>(component, this, 31);
        this.voucherDetailProvider = new ViewModelSupplier<>(component, this, 32);
        // 33 is the highest index; get() throws for any index beyond its cases.
        this.storeViewProvider = new ViewModelSupplier<>(component, this, 33);
    }

    // Builds a new view model for its index on every call.
    public static final class ViewModelSupplier<T> implements Provider<T> {
        /**
         * Same reference as the factory's component, passed in by initialize().
         */
        public final ApplicationComponentImpl component;

        /**
         * Read when get() is called, for savedStateHandle and, in cases 17 and 24, for its
         * component, which is the same object as this supplier's component.
         */
        public final ViewModelFactory factory;

        /**
         * Fixed at construction. It selects the case in get() and so the view model class this
         * supplier returns.
         */
        public final int index;

        public ViewModelSupplier(final ApplicationComponentImpl createTime, final ViewModelFactory factory, final int itemIndex) {
            this.component = createTime;
            this.factory = factory;
            this.index = itemIndex;
        }

        /**
         * Each case calls the dependency providers afresh, so each view model gets whatever those
         * providers return at that moment. The cast to T is unchecked and erased, so it never
         * fails here. If an index builds a class other than the one its map key names, the error
         * appears only where the caller casts the result to the class it asked for.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            switch (index) {
                case 0:
                    // Argument order must follow each view model's constructor. Here the handle
                    // comes first and the voucher repository second.
                    return (T) new AddVoucherViewModel(factory.savedStateHandle,
                            component.voucherRepositoryProvider.get());
                case 1:
                    // UserManagerProvider and EventTrackingProvider are called with the
                    // component's config module each time an argument needs them, rather than
                    // through a stored provider field.
                    return (T) new AnswerViewModel(factory.savedStateHandle,
                            UserManagerProvider.provide(component.configModule),
                            EventTrackingProvider.provide(component.configModule));
                case 2:
                    return (T) new AutoRefundViewModel(factory.savedStateHandle,
                            EventTrackingProvider.provide(component.configModule),
                            component.contactUsRepositoryProvider.get());
                case 3:
                    // Unlike most cases, the handle is the last argument for this view model.
                    return (T) new BrowseBucketViewModel(component.experimentUtilsProvider.get(),
                            EventTrackingProvider.provide(component.configModule),
                            factory.savedStateHandle);
                case 4:
                    // Needs only the experiment utilities, so it does not touch the factory's
                    // handle.
                    return (T) new BrowseViewModel(component.experimentUtilsProvider.get());
                case 5:
                    return (T) new ChooseQuestionViewModel(factory.savedStateHandle,
                            EventTrackingProvider.provide(component.configModule));
                case 6:
                    return (T) new ChooseTopicViewModel(factory.savedStateHandle,
                            UserManagerProvider.provide(component.configModule),
                            EventTrackingProvider.provide(component.configModule));
                case 7:
                    return (T) new Co2eSavedViewModel(component.userRepositoryProvider.get(),
                            EventTrackingProvider.provide(component.configModule));
                case 8:
                    // createLocalRepository is a static helper on the component class and is given
                    // the component explicitly. Cases 22 and 23 use it the same way.
                    return (T) new ContactUsViewModel(factory.savedStateHandle,
                            ApplicationComponentImpl.createLocalRepository(component),
                            EventTrackingProvider.provide(component.configModule),
                            component.contactUsRepositoryProvider.get(),
                            UserManagerProvider.provide(component.configModule),
                            component.userRepositoryProvider.get());
                case 9:
                    return (T) new DiscoverViewModel(component.experimentUtilsProvider.get(),
                            component.userRepositoryProvider.get(),
                            UserManagerProvider.provide(component.configModule),
                            EventTrackingProvider.provide(component.configModule));
                case 10:
                    // Two constructor arguments are filled by separate UserManagerProvider.provide
                    // calls on the same config module.
                    return (T) new EditDataViewModel(factory.savedStateHandle,
                            component.userRepositoryProvider.get(),
                            EventTrackingProvider.provide(component.configModule),
                            UserManagerProvider.provide(component.configModule),
                            UserManagerProvider.provide(component.configModule));
                case 11:
                    // The checkout repository comes from a method on the component, not from a
                    // provider field. Cases 24 and 25 use the same method.
                    return (T) new EmbeddedCheckoutViewModel(factory.savedStateHandle,
                            component.provideRepository());
                case 12:
                    return (T) new FragmentFavoritesViewModel(component.experimentUtilsProvider.get(),
                            component.tgtgApiProvider.get());
                case 13:
                    return (T) new FragmentManufacturerViewModel(component.experimentUtilsProvider.get(),
                            component.userRepositoryProvider.get(),
                            UserManagerProvider.provide(component.configModule),
                            component.errorSettingsRouterProvider.get());
                case 14:
                    return (T) new FragmentMoreViewModel(component.userRepositoryProvider.get(),
                            UserManagerProvider.provide(component.configModule),
                            EventTrackingProvider.provide(component.configModule));
                case 15:
                    return (T) new HiddenStoresViewModel(component.experimentUtilsProvider.get(),
                            UserManagerProvider.provide(component.configModule));
                case 16:
                    return (T) new ItemViewViewModel(component.experimentUtilsProvider.get(),
                            UserManagerProvider.provide(component.configModule),
                            EventTrackingProvider.provide(component.configModule),
                            factory.savedStateHandle, component.errorSettingsRouterProvider.get());
                case 17:
                    // A new LocationRepository is created for each view model, wrapping the API
                    // object from the component's provider.
                    return (T) new LocationPickerViewModel(new LocationRepository(factory.component.tgtgApiProvider.get()),
                            UserManagerProvider.provide(component.configModule),
                            component.errorSettingsRouterProvider.get(),
                            Preconditions.checkNotNullFromProvides(LocationStore.INSTANCE),
                            EventTrackingProvider.provide(component.configModule));
                case 18:
                    // The auth repository provider is queried twice to fill two parameters. The
                    // login client is obtained with the application context held by the context
                    // module.
                    return (T) new LoginViewModel(component.errorSettingsRouterProvider.get(),
                            component.authRepositoryProvider.get(),
                            component.userRepositoryProvider.get(),
                            component.authRepositoryProvider.get(),
                            LoginClient.getInstance(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)),
                            EventTrackingProvider.provide(component.configModule));
                case 19:
                    return (T) new MoneySavedViewModel(component.userRepositoryProvider.get(),
                            EventTrackingProvider.provide(component.configModule));
                case 20:
                    return (T) new NotificationExplanationViewModel(component.userRepositoryProvider.get());
                case 21:
                    return (T) new NotificationSettingsViewModel(component.userRepositoryProvider.get(),
                            UserManagerProvider.provide(component.configModule),
                            EventTrackingProvider.provide(component.configModule));
                case 22:
                    // Both order view models build their repository through createLocalRepository
                    // with this component.
                    return (T) new OrderListViewModelNew(ApplicationComponentImpl.createLocalRepository(component),
                            EventTrackingProvider.provide(component.configModule));
                case 23:
                    return (T) new OrderViewModel(ApplicationComponentImpl.createLocalRepository(component));
                case 24:
                    // Built in two steps: the voucher repository goes through the constructor,
                    // then the payment repository is written to the public repository field. Code
                    // run inside the constructor sees that field unset; it is filled before the
                    // view model is returned.
                    PaymentDetailViewModel paymentDetailViewModel = new PaymentDetailViewModel(component.voucherRepositoryProvider.get());
                    paymentDetailViewModel.repository = factory.component.provideRepository();
                    return (T) paymentDetailViewModel;
                case 25:
                    // The Application comes from the context module, and a new PaymentHelper is
                    // made for each view model.
                    return (T) new PaymentViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule), factory.savedStateHandle, component.provideRepository(), component.userRepositoryProvider.get(), new PaymentHelper());
                case 26:
                    // AppConfig.INSTANCE is null-checked the same way as LocationStore in case 17.
                    return (T) new AlviZaViewModel(factory.savedStateHandle, component.userRepositoryProvider.get(), UserManagerProvider.provide(component.configModule), Preconditions.checkNotNullFromProvides(AppConfig.INSTANCE));
                case 27:
                    return (T) new ProfileViewModel(UserManagerProvider.provide(component.configModule), component.userRepositoryProvider.get());
                case 28:
                    return (T) new PurchaseSuccessViewModel(factory.savedStateHandle, EventTrackingProvider.provide(component.configModule));
                case 29:
                    return (T) new RecommendationViewModel(component.userRepositoryProvider.get());
                case 30: {
                    // This case needs local steps before construction, so it has its own block to
                    // scope these locals.
                    SavedStateHandle savedStateHandle = factory.savedStateHandle;
                    UserRepository userRepository = component.userRepositoryProvider.get();
                    // Reuse the stored consent screen id, creating and storing one on first use.
                    SharedPreferences preferences = AppPreferences.appsettings;
                    // On the first call nothing is stored under consentScreenUUID, so getString
                    // returns the null default, and a random UUID string is made and written back.
                    // Later calls read the stored string and reuse it, so later view models get
                    // the id stored by the first.
                    String consentScreenUuid = preferences.getString("consentScreenUUID", null);
                    if (consentScreenUuid == null) {
                        consentScreenUuid = UUID.randomUUID().toString();
                        PreferenceUtils.putString(AppPreferences.appsettings, "consentScreenUUID", consentScreenUuid);
                    }
                    Preconditions.checkNotNullFromProvides(consentScreenUuid);
                    // The device id is read from the application context on each call, and it is
                    // passed with the consent id as plain strings.
                    String deviceId = ViewUtils.getDeviceId(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
                    return (T) new TrackingConsentViewModel(savedStateHandle, userRepository, consentScreenUuid, deviceId);
                }
                case 31:
                    // DiscoverCache.INSTANCE is null-checked like the other singletons passed in
                    // this switch.
                    return (T) new VelraTixViewModel(component.experimentUtilsProvider.get(),
                            UserManagerProvider.provide(component.configModule),
                            Preconditions.checkNotNullFromProvides(DiscoverCache.INSTANCE));
                case 32:
                    // Cases 32 and 0 both take the handle and the voucher repository, but they
                    // build different view model classes.
                    return (T) new VoucherDetailViewModel(factory.savedStateHandle, component.voucherRepositoryProvider.get());
                case 33:
                    // The API object comes first and the handle second for this view model.
                    return (T) new StoreViewViewModel(component.tgtgApiProvider.get(), factory.savedStateHandle);
                // Only reached for an index outside 0 to 33. The error carries the bad index.
                default:
                    throw new AssertionError(index);
            }
        }
    }
}
