/*
 * Holds the object graph for the whole application: six modules passed in at construction and
 * twelve lazily created providers. Each provider is backed by one SingletonProvider whose index
 * selects the binding it builds. initialize wires the providers right after the modules are
 * stored. A provider looks up its dependencies through the component only when get is first
 * called, so bindings can refer to each other whatever order they are assigned in. Most bindings
 * are cached with DoubleCheck, while the three worker factories use SingleCheck. Helper methods
 * look up DAOs and build a new PaymentRepository or OrderRepository on each call, and
 * injectMainApplication hands the worker factory providers to the application's WorkerFactory.
 */
package app.di;

import adyen.AdyenConfig;

import android.content.Context;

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

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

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

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;
import java.util.Set;

import notification.NotificationModule;

import order.dao.CartDao;
import order.dao.ErrorSettingsRouter;
import order.dao.LocalStore;
import order.dao.OrderDao;
import order.dao.Preferences;
import order.dao.Session;
import order.dao.UserManager;

import usermanager.UserManagerProvider;

import workers.EventTrackingProvider;
import workers.WorkerAssistedFactory;
import workers.WorkerFactory;

public final class ApplicationComponentImpl extends BaseInjectedFragment {
    /**
     * Captured by every SingletonProvider so that bindings can call back into this component.
     */
    public final ApplicationComponentImpl self = this;
    /**
     * Only null-checked through getClass before static singletons are read; its value is not
     * otherwise used here.
     */
    public final ConsentOptions applicationModule;
    public final ApplicationContextModule applicationContextModule;
    /**
     * Passed to UserManagerProvider and EventTrackingProvider, and null-checked before the static
     * LocalStore and DiscoverCache instances are read.
     */
    public final StringUtils configModule;
    /**
     * Null-checked before each DAO lookup; the DAOs themselves come from the LocalDatabase
     * binding.
     */
    public final LazyFactory databaseModule;
    public final ConsentOptions utilModule;
    public final NotificationModule notificationModule;
    /**
     * These provider fields are null until initialize runs in the constructor; they are not final
     * because they are assigned there.
     */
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

    /**
     * The modules are stored before initialize, but providers read them only inside get, so
     * nothing is built during construction.
     */
    public ApplicationComponentImpl(ApplicationContextModule applicationContextModule, NotificationModule notificationModule, StringUtils configModule, LazyFactory databaseModule, ConsentOptions applicationModule, ConsentOptions utilModule) {
        this.applicationModule = applicationModule;
        this.applicationContextModule = applicationContextModule;
        this.configModule = configModule;
        this.databaseModule = databaseModule;
        this.utilModule = utilModule;
        this.notificationModule = notificationModule;
        initialize();
    }

    private void initialize() {
        // DoubleCheck caches the first result with locking, so each of these yields one instance
        // for the component's lifetime; the number is the case chosen in SingletonProvider.get,
        // e.g. 2 returns the ApiClientHolder's api.
        this.tgtgApiProvider = DoubleCheck.provider(new SingletonProvider<>(self, 2));
        this.authRepositoryProvider = DoubleCheck.provider(new SingletonProvider<>(self, 1));
        this.errorSettingsRouterProvider = DoubleCheck.provider(new SingletonProvider<>(self, 4));
        this.localDatabaseProvider = DoubleCheck.provider(new SingletonProvider<>(self, 5));
        // The fields need not follow dependency order: the user repository depends on the API,
        // router and database providers, but those are read only inside get, after initialize has
        // finished.
        this.userRepositoryProvider = DoubleCheck.provider(new SingletonProvider<>(self, 3));
        // The three worker factories are wrapped with SingleCheck; every other binding is
        // wrapped with DoubleCheck.
        this.authPollingFactory = SingleCheck.provider(new SingletonProvider<>(self, 0));
        // SingleCheck caches without locking, so concurrent first calls may each build a factory;
        // each factory keeps only a reference back to its provider and this component.
        this.paymentStatusPollingFactory = SingleCheck.provider(new SingletonProvider<>(self, 6));
        this.redeemWorkerFactory = SingleCheck.provider(new SingletonProvider<>(self, 7));
        this.appRepositoryProvider = DoubleCheck.provider(new SingletonProvider<>(self, 8));
        this.voucherRepositoryProvider = DoubleCheck.provider(new SingletonProvider<>(self, 9));
        this.experimentUtilsProvider = DoubleCheck.provider(new SingletonProvider<>(self, 10));
        this.contactUsRepositoryProvider = DoubleCheck.provider(new SingletonProvider<>(self, 11));
    }

    /**
     * One class serves all twelve bindings; the index chosen in initialize fixes what get returns,
     * and an index outside 0 to 11 throws AssertionError carrying that index.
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
                    // Case 0 returns a factory, not a worker; each create call builds a new
                    // AuthPolling with the cached auth and user repositories.
                    return (T) new WorkerAssistedFactory() {
                        @Override
                        public final ListenableWorker create(Context context, WorkerParameters params) {
                            return new AuthPolling(context, params, component.authRepositoryProvider.get(), component.userRepositoryProvider.get());
                        }
                    };
                case 1:
                    {
                        // Resolving the API through its provider means AuthRepository shares the
                        // single cached API instance.
                        TgtgApi api = component.tgtgApiProvider.get();
                        return (T) new AuthRepository(api);
                    }
                case 2:
                    {
                        component.applicationModule.getClass();
                        // The holder is created on first use and kept in a static field, so later
                        // reads take the API from that same holder.
                        if (ApiClientHolder.instance == null) {
                            ApiClientHolder.instance = new ApiClientHolder(true);
                        }
                        ApiClientHolder holder = ApiClientHolder.instance;
                        Intrinsics.checkNotNull(holder);
                        TgtgApi api = holder.api;
                        // A null api field in the holder stops the binding here with
                        // NullPointerException instead of caching null.
                        Preconditions.checkNotNullFromProvides(api);
                        return (T) api;
                    }
                case 3:
                    {
                        // UserRepository has the widest set of dependencies; resolving it can
                        // trigger creation of the API, router and database bindings if they have
                        // not been built yet.
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        Preconditions.checkNotNullFromProvides(context);
                        TgtgApi api = component.tgtgApiProvider.get();
                        ErrorSettingsRouter errorSettingsRouter = component.errorSettingsRouterProvider.get();
                        UserManager userManager = UserManagerProvider.provide(component.configModule);
                        component.configModule.getClass();
                        LocalStore.Companion.getClass();
                        // LocalStore is read from a static instance, which must be set before the
                        // first UserRepository is requested.
                        LocalStore localStore = LocalStore.instance;
                        Preconditions.checkNotNullFromProvides(localStore);
                        EventTrackingManager eventTrackingManager = EventTrackingProvider.provide(component.configModule);
                        LocalDatabase database = component.localDatabaseProvider.get();
                        component.databaseModule.getClass();
                        Intrinsics.checkNotNullParameter(database, "localDatabase");
                        CartDao cartDao = database.cartDao();
                        Preconditions.checkNotNullFromProvides(cartDao);
                        // This second database lookup returns the cached instance from the
                        // DoubleCheck provider, so the cart and order DAOs come from the same
                        // LocalDatabase.
                        LocalDatabase orderDatabase = component.localDatabaseProvider.get();
                        component.databaseModule.getClass();
                        Intrinsics.checkNotNullParameter(orderDatabase, "localDatabase");
                        OrderDao orderDao = orderDatabase.orderDao();
                        Preconditions.checkNotNullFromProvides(orderDao);
                        // provideCacheDao fetches the session DAO through the same cached
                        // database.
                        Session session = component.provideCacheDao();
                        // The arguments must follow the order of the UserRepository constructor.
                        return (T) new UserRepository(context, api, errorSettingsRouter, userManager, localStore, eventTrackingManager, cartDao, orderDao, session);
                    }
                case 4:
                    {
                        Object companion = ErrorSettingsRouter.Companion;
                        // The router is built from the application context; because this binding
                        // is cached with DoubleCheck, every consumer shares one router.
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        Preconditions.checkNotNullFromProvides(context);
                        return (T) new ErrorSettingsRouter(context);
                    }
                case 5:
                    {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                        Preconditions.checkNotNullFromProvides(context);
                        component.databaseModule.getClass();
                        // Creating the database is left to LocalDatabase.Companion.getInstance
                        // with the application context; the result is then cached by DoubleCheck.
                        return (T) LocalDatabase.Companion.getInstance(context);
                    }
                case 6:
                    // Each create call builds a new PaymentStatusPolling; its repository and
                    // preferences fields are assigned only after the constructor returns.
                    return (T) new WorkerAssistedFactory() {
                        @Override
                        public final ListenableWorker create(Context context, WorkerParameters params) {
                            ApplicationComponentImpl app = component;
                            app.utilModule.getClass();
                            AdyenConfig adyenConfig = AdyenConfig.instance;
                            // AdyenConfig is read from a static instance; a null value fails here,
                            // before the worker is created.
                            Preconditions.checkNotNullFromProvides(adyenConfig);
                            PaymentStatusPolling instance = new PaymentStatusPolling(context, params, adyenConfig);
                            // provideRepository builds a new PaymentRepository for this worker.
                            instance.repository = app.provideRepository();
                            LocalDatabase database = app.localDatabaseProvider.get();
                            app.databaseModule.getClass();
                            Intrinsics.checkNotNullParameter(database, "localDatabase");
                            Preferences preferences = database.preferencesDao();
                            Preconditions.checkNotNullFromProvides(preferences);
                            instance.preferences = preferences;
                            return instance;
                        }
                    };
                case 7:
                    return (T) new WorkerAssistedFactory() {
                        @Override
                        public final ListenableWorker create(Context context, WorkerParameters params) {
                            // RedeemWorker receives a new OrderRepository from
                            // createLocalRepository on each create call.
                            return new RedeemWorker(context, params, ApplicationComponentImpl.createLocalRepository(component));
                        }
                    };
                case 8:
                    {
                        TgtgApi api = component.tgtgApiProvider.get();
                        component.configModule.getClass();
                        LocalStore.Companion.getClass();
                        LocalStore localStore = LocalStore.instance;
                        Preconditions.checkNotNullFromProvides(localStore);
                        // AppRepository gets the cached API and the static LocalStore.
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
                        // ExperimentUtils depends on the cached UserRepository, so requesting it
                        // first also builds the whole UserRepository chain; its ConsentOptions is
                        // new and not shared.
                        TgtgApi api = component.tgtgApiProvider.get();
                        UserRepository userRepository = component.userRepositoryProvider.get();
                        ErrorSettingsRouter errorSettingsRouter = component.errorSettingsRouterProvider.get();
                        UserManager userManager = UserManagerProvider.provide(component.configModule);
                        component.configModule.getClass();
                        DiscoverCache discoverCache = DiscoverCache.instance;
                        Preconditions.checkNotNullFromProvides(discoverCache);
                        return (T) new ExperimentUtils(api, userRepository, errorSettingsRouter, userManager, discoverCache, new ConsentOptions());
                    }
                case 11:
                    {
                        TgtgApi api = component.tgtgApiProvider.get();
                        return (T) new ContactUsRepository(api);
                    }
                default:
                    // Reached only if a provider was built with an index not handled above.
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
        MapBuilder workerFactories = MapBuilder.newMapBuilder(3);
        workerFactories.put("com.app.tgtg.services.user.AuthPolling", authPollingFactory);
        workerFactories.put("com.app.tgtg.activities.checkout.workers.PaymentStatusPolling", paymentStatusPollingFactory);
        workerFactories.put("com.app.tgtg.tasks.RedeemWorker", redeemWorkerFactory);
        Map map = workerFactories.build();
        // A new WorkerFactory is made on each call, wrapping the unmodifiable map built above.
        instance.workerFactory = new WorkerFactory(map);
    }

    @Override
    public final Set<Boolean> getDisableFragmentGetContextFix() {
        // Returns the shared immutable empty set: nothing is contributed to this set.
        return Collections.emptySet();
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Child builders receive this component, so retained-activity and service components
        // resolve against the same cached bindings.
        return new ActivityRetainedComponentBuilder(self);
    }

    @Override
    public final ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder(self);
    }

    /**
     * Looks up the session DAO on each call through the cached database; used when building
     * UserRepository and by provideRepository.
     */
    public final Session provideCacheDao() {
        LazyFactory module = databaseModule;
        LocalDatabase database = localDatabaseProvider.get();
        module.getClass();
        Intrinsics.checkNotNullParameter(database, "localDatabase");
        Session session = database.sessionDao();
        Preconditions.checkNotNullFromProvides(session);
        return session;
    }

    /**
     * Builds a new PaymentRepository on each call from the session and preferences DAOs;
     * utilModule is null-checked only after both DAOs have been obtained.
     */
    public final PaymentRepository provideRepository() {
        ConsentOptions module = utilModule;
        Session session = provideCacheDao();
        LazyFactory dbModule = databaseModule;
        LocalDatabase database = localDatabaseProvider.get();
        dbModule.getClass();
        Intrinsics.checkNotNullParameter(database, "localDatabase");
        Preferences preferences = database.preferencesDao();
        Preconditions.checkNotNullFromProvides(preferences);
        module.getClass();
        return new PaymentRepository(session, preferences);
    }

    /**
     * Called with a component by JobInjector, ActivityComponentImpl and the RedeemWorker factory;
     * it returns a new OrderRepository each time, sharing only the cached database and API.
     */
    public static OrderRepository createLocalRepository(ApplicationComponentImpl instance) {
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(instance.applicationContextModule);
        Preconditions.checkNotNullFromProvides(context);
        LazyFactory module = instance.databaseModule;
        LocalDatabase database = instance.localDatabaseProvider.get();
        module.getClass();
        Intrinsics.checkNotNullParameter(database, "localDatabase");
        OrderDao orderDao = database.orderDao();
        Preconditions.checkNotNullFromProvides(orderDao);
        TgtgApi api = instance.tgtgApiProvider.get();
        return new OrderRepository(context, orderDao, api);
    }
}
