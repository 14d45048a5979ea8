package app.di;

import adyen.AdyenConfig;

import android.content.Context;

import androidx.fragment.app.u0_2;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.analytics.EventTrackingManager;
import app.checkout.paymentstate.PaymentRepository;
import app.gateway.OrderRepository;
import app.remote.api.ApiClientHolder;
import app.remote.api.TgtgApi;
import app.repositories.AppRepository;
import app.repositories.AuthRepository;
import app.repositories.ContactUsRepository;
import app.repositories.ExperimentUtils;
import app.repositories.UserRepository;
import app.repositories.VoucherRepository;

import appcontext.ApplicationContextModule;

import checks.NullChecks;

import collect.MapBuilder;

import com.app.tgtg.MainApplication;
import com.app.tgtg.activities.checkout.workers.PaymentStatusPolling;
import com.app.tgtg.gateway.local.LocalDatabase;
import com.app.tgtg.services.user.AuthPolling;
import com.app.tgtg.tasks.RedeemWorker;

import config.StringUtils;

import consent.ConsentOptions;

import dbmodule.LazyFactory;

import discover.DiscoverCache;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import notification.NotificationModule;

import order.dao.CartDao;
import order.dao.ErrorSettingsRouter;
import order.dao.LocalStore;
import order.dao.OrderDao;
import order.dao.Preferences;
import order.dao.Session;
import order.dao.UserManager;

import providers.LazyProviders;
import providers.ScopedProviders;

import supplier.Provider;

import usermanager.UserManagerProvider;

import workers.EventTrackingProvider;
import workers.WorkerAssistedFactory;
import workers.WorkerFactory;

/**
 * Application-wide injector. It owns the modules, the providers for shared bindings, and the
 * worker factories installed on the application.
 */
public final class ApplicationComponentImpl extends BaseInjectedFragment {
    public final ApplicationComponentImpl self = this;
    public final ConsentOptions applicationModule;
    public final ApplicationContextModule applicationContextModule;
    public final StringUtils configModule;
    public final LazyFactory databaseModule;
    public final ConsentOptions utilModule;
    public final NotificationModule notificationModule;
    public Provider<TgtgApi> tgtgApiProvider;
    public Provider<AuthRepository> authRepositoryProvider;
    public Provider<ErrorSettingsRouter> errorSettingsRouterProvider;
    public Provider<LocalDatabase> localDatabaseProvider;
    public Provider<UserRepository> userRepositoryProvider;
    public Provider<Object> authPollingFactory;
    public Provider<Object> paymentStatusPollingFactory;
    public Provider<Object> redeemWorkerFactory;
    public Provider<AppRepository> appRepositoryProvider;
    public Provider<VoucherRepository> voucherRepositoryProvider;
    public Provider<ExperimentUtils> experimentUtilsProvider;
    public Provider<ContactUsRepository> contactUsRepositoryProvider;

    public ApplicationComponentImpl(ApplicationContextModule applicationContextModule, NotificationModule notificationModule, StringUtils configModule, LazyFactory databaseModule, ConsentOptions applicationModule, ConsentOptions utilModule) {
        this.applicationModule = applicationModule;
        this.applicationContextModule = applicationContextModule;
        this.configModule = configModule;
        this.databaseModule = databaseModule;
        this.utilModule = utilModule;
        this.notificationModule = notificationModule;
        // Runs after every module field is set, so providers that read modules through the
        // component find them assigned.
        initialize();
    }

    private void initialize() {
        // The integer selects the case in SingletonProvider.get: 0 AuthPolling factory, 1
        // AuthRepository, 2 API, 3 UserRepository, 4 ErrorSettingsRouter, 5 LocalDatabase, 6
        // PaymentStatusPolling factory, 7 RedeemWorker factory, 8 AppRepository, 9
        // VoucherRepository, 10 ExperimentUtils, 11 ContactUsRepository.
        this.tgtgApiProvider = ScopedProviders.wrap(new SingletonProvider<>(self, 2));
        this.authRepositoryProvider = ScopedProviders.wrap(new SingletonProvider<>(self, 1));
        this.errorSettingsRouterProvider = ScopedProviders.wrap(new SingletonProvider<>(self, 4));
        this.localDatabaseProvider = ScopedProviders.wrap(new SingletonProvider<>(self, 5));
        this.userRepositoryProvider = ScopedProviders.wrap(new SingletonProvider<>(self, 3));
        // The three worker factories are wrapped with LazyProviders; every other binding is
        // wrapped with ScopedProviders.
        this.authPollingFactory = LazyProviders.wrap(new SingletonProvider<>(self, 0));
        this.paymentStatusPollingFactory = LazyProviders.wrap(new SingletonProvider<>(self, 6));
        this.redeemWorkerFactory = LazyProviders.wrap(new SingletonProvider<>(self, 7));
        this.appRepositoryProvider = ScopedProviders.wrap(new SingletonProvider<>(self, 8));
        this.voucherRepositoryProvider = ScopedProviders.wrap(new SingletonProvider<>(self, 9));
        this.experimentUtilsProvider = ScopedProviders.wrap(new SingletonProvider<>(self, 10));
        this.contactUsRepositoryProvider = ScopedProviders.wrap(new SingletonProvider<>(self, 11));
    }

    /**
     * One class serves all twelve bindings through componentIndex. A new binding needs a case here
     * and a matching index in initialize.
     */
    public static final class SingletonProvider<T> implements Provider<T> {
        public final ApplicationComponentImpl component;
        public final int componentIndex;

        // The index selects which binding this provider creates
        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            switch (componentIndex) {
                case 0:
                    // A new AuthPolling is built on every create call, using the auth and user
                    // repositories current at that moment.
                    return (T) new WorkerAssistedFactory() {
                        @Override
                        public final ListenableWorker create(Context context, WorkerParameters params) {
                            return new AuthPolling(context, params, component.authRepositoryProvider.get(), component.userRepositoryProvider.get());
                        }
                    };
                case 1:
                    {
                        TgtgApi api = component.tgtgApiProvider.get();
                        return (T) new AuthRepository(api);
                    }
                case 2:
                    {
                        component.applicationModule.getClass();
                        // The API client holder is created on the first request and kept in a
                        // static field, so later calls reuse it.
                        if (ApiClientHolder.instance == null) {
                            ApiClientHolder.instance = new ApiClientHolder(true);
                        }
                        ApiClientHolder holder = ApiClientHolder.instance;
                        NullChecks.checkNotNull(holder);
                        TgtgApi api = holder.api;
                        u0_2.k(api);
                        return (T) api;
                    }
                case 3:
                    {
                        // Pulls the API, router and database through their providers. This binding
                        // must not depend back on ExperimentUtils, which itself pulls the user
                        // repository.
                        Context context = component.applicationContextModule.context;
                        u0_2.k(context);
                        TgtgApi api = component.tgtgApiProvider.get();
                        ErrorSettingsRouter errorSettingsRouter = component.errorSettingsRouterProvider.get();
                        UserManager userManager = UserManagerProvider.provide(component.configModule);
                        component.configModule.getClass();
                        LocalStore.Companion.getClass();
                        LocalStore localStore = LocalStore.instance;
                        u0_2.k(localStore);
                        EventTrackingManager eventTrackingManager = EventTrackingProvider.provide(component.configModule);
                        LocalDatabase database = component.localDatabaseProvider.get();
                        component.databaseModule.getClass();
                        NullChecks.checkParameterNotNull("localDatabase", database);
                        CartDao cartDao = database.cartDao();
                        u0_2.k(cartDao);
                        LocalDatabase orderDatabase = component.localDatabaseProvider.get();
                        component.databaseModule.getClass();
                        NullChecks.checkParameterNotNull("localDatabase", orderDatabase);
                        OrderDao orderDao = orderDatabase.orderDao();
                        u0_2.k(orderDao);
                        // The session DAO comes from provideCacheDao, which queries the database
                        // provider once more.
                        Session session = component.provideCacheDao();
                        return (T) new UserRepository(context, api, errorSettingsRouter, userManager, localStore, eventTrackingManager, cartDao, orderDao, session);
                    }
                case 4:
                    {
                        Object companion = ErrorSettingsRouter.Companion;
                        Context context = component.applicationContextModule.context;
                        u0_2.k(context);
                        return (T) new ErrorSettingsRouter(context);
                    }
                case 5:
                    {
                        Context context = component.applicationContextModule.context;
                        u0_2.k(context);
                        component.databaseModule.getClass();
                        // The database comes from LocalDatabase.Companion.getInstance with the
                        // application context; the module is only checked for null first.
                        return (T) LocalDatabase.Companion.getInstance(context);
                    }
                case 6:
                    // Dependencies are set in two steps: the config goes to the constructor, and
                    // the repository and preferences go to fields before the worker is returned.
                    return (T) new WorkerAssistedFactory() {
                        @Override
                        public final ListenableWorker create(Context context, WorkerParameters params) {
                            ApplicationComponentImpl app = component;
                            app.utilModule.getClass();
                            AdyenConfig adyenConfig = AdyenConfig.instance;
                            u0_2.k(adyenConfig);
                            PaymentStatusPolling instance = new PaymentStatusPolling(context, params, adyenConfig);
                            // provideRepository builds a new PaymentRepository for every worker.
                            instance.repository = app.provideRepository();
                            LocalDatabase database = app.localDatabaseProvider.get();
                            app.databaseModule.getClass();
                            NullChecks.checkParameterNotNull("localDatabase", database);
                            Preferences preferences = database.preferencesDao();
                            u0_2.k(preferences);
                            instance.preferences = preferences;
                            return instance;
                        }
                    };
                case 7:
                    return (T) new WorkerAssistedFactory() {
                        @Override
                        public final ListenableWorker create(Context context, WorkerParameters params) {
                            // Every RedeemWorker gets a newly built OrderRepository.
                            return new RedeemWorker(context, params, ApplicationComponentImpl.createLocalRepository(component));
                        }
                    };
                case 8:
                    {
                        TgtgApi api = component.tgtgApiProvider.get();
                        component.configModule.getClass();
                        LocalStore.Companion.getClass();
                        LocalStore localStore = LocalStore.instance;
                        u0_2.k(localStore);
                        return (T) new AppRepository(api, localStore);
                    }
                case 9:
                    {
                        TgtgApi api = component.tgtgApiProvider.get();
                        UserManager userManager = UserManagerProvider.provide(component.configModule);
                        return (T) new VoucherRepository(api, userManager);
                    }
                case 10:
                    {
                        TgtgApi api = component.tgtgApiProvider.get();
                        // Asks for the user repository, which in turn asks for the API, router and
                        // database; a cycle back to this binding would recurse on get.
                        UserRepository userRepository = component.userRepositoryProvider.get();
                        ErrorSettingsRouter errorSettingsRouter = component.errorSettingsRouterProvider.get();
                        UserManager userManager = UserManagerProvider.provide(component.configModule);
                        component.configModule.getClass();
                        DiscoverCache discoverCache = DiscoverCache.instance;
                        u0_2.k(discoverCache);
                        // Each ExperimentUtils built here gets a new ConsentOptions.
                        return (T) new ExperimentUtils(api, userRepository, errorSettingsRouter, userManager, discoverCache, new ConsentOptions());
                    }
                case 11:
                    {
                        TgtgApi api = component.tgtgApiProvider.get();
                        return (T) new ContactUsRepository(api);
                    }
                default:
                    // Any index outside 0 to 11 fails here when the binding is first requested,
                    // not when the provider is constructed.
                    throw new AssertionError(componentIndex);
            }
        }

        public SingletonProvider(ApplicationComponentImpl component, int componentIndex) {
            this.component = component;
            this.componentIndex = componentIndex;
        }
    }

    @Override
    public final void injectMainApplication(MainApplication instance) {
        // Worker class names mapped to the factories that create them
        MapBuilder workerFactories = new MapBuilder(3);
        // Each key spells the worker's fully qualified class name, so moving or renaming a worker
        // means updating its key.
        workerFactories.put("com.app.tgtg.services.user.AuthPolling", authPollingFactory);
        workerFactories.put("com.app.tgtg.activities.checkout.workers.PaymentStatusPolling", paymentStatusPollingFactory);
        workerFactories.put("com.app.tgtg.tasks.RedeemWorker", redeemWorkerFactory);
        // With the three entries above, the map is never empty, so the unmodifiable view is taken;
        // an empty builder would give emptyMap.
        Map map = ((Map) workerFactories.map).isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap((Map) workerFactories.map);
        instance.workerFactory = new WorkerFactory(map);
    }

    @Override
    public final Set<Boolean> emptyBooleanSet() {
        // Always empty and immutable; callers cannot add to it.
        return Collections.emptySet();
    }

    @Override
    public final ActivityRetainedComponentBuilder createActivityRetainedComponentBuilder() {
        return new ActivityRetainedComponentBuilder(self);
    }

    @Override
    public final ServiceComponentBuilder createServiceComponentBuilder() {
        return new ServiceComponentBuilder(self);
    }

    /**
     * Looks up the database through its provider on every call and returns its session DAO.
     */
    public final Session provideCacheDao() {
        LazyFactory module = databaseModule;
        LocalDatabase database = localDatabaseProvider.get();
        module.getClass();
        NullChecks.checkParameterNotNull("localDatabase", database);
        Session session = database.sessionDao();
        u0_2.k(session);
        return session;
    }

    /**
     * Session and preferences both come from the local database; every call returns a new
     * PaymentRepository.
     */
    public final PaymentRepository provideRepository() {
        ConsentOptions module = utilModule;
        Session session = provideCacheDao();
        LazyFactory dbModule = databaseModule;
        LocalDatabase database = localDatabaseProvider.get();
        dbModule.getClass();
        NullChecks.checkParameterNotNull("localDatabase", database);
        Preferences preferences = database.preferencesDao();
        u0_2.k(preferences);
        module.getClass();
        return new PaymentRepository(session, preferences);
    }

    /**
     * Static, and takes the component explicitly. Every call returns a new OrderRepository for
     * main activities, jobs and redeem workers.
     */
    public static OrderRepository createLocalRepository(ApplicationComponentImpl instance) {
        Context context = instance.applicationContextModule.context;
        u0_2.k(context);
        LazyFactory module = instance.databaseModule;
        LocalDatabase database = instance.localDatabaseProvider.get();
        module.getClass();
        NullChecks.checkParameterNotNull("localDatabase", database);
        OrderDao orderDao = database.orderDao();
        u0_2.k(orderDao);
        TgtgApi api = instance.tgtgApiProvider.get();
        return new OrderRepository(context, orderDao, api);
    }
}
