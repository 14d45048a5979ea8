/*
 * Base Application that owns the Hilt application component and injects the app object at startup.
 * ApplicationComponentManager builds the component from the supplier on the first
 * generatedComponent() call and returns the same one afterwards. onCreate() triggers that by
 * injecting before the platform's own onCreate runs.
 */
package app.di;

import android.app.Application;

import com.app.tgtg.MainApplication;

import config.StringUtils;

import consent.ConsentOptions;

import dbmodule.LazyFactory;

import notification.NotificationModule;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class GeneratedApplication extends Application implements GeneratedComponentManager {
    public boolean injected = false;

    /**
     * Passes this application to the context module, so the component can hand out the application
     * and its context. The other modules are new instances.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        public final ApplicationComponentImpl get() {
            return new ApplicationComponentImpl(new ApplicationContextModule(GeneratedApplication.this), new NotificationModule(), new StringUtils(), new LazyFactory(), new ConsentOptions(), new ConsentOptions());
        }
    });

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The flag limits injection to one run if onCreate is called again. The cast throws
        // ClassCastException unless this object is a MainApplication.
        if (!injected) {
            injected = true;

            ((ApplicationInjector) generatedComponent()).injectMainApplication((MainApplication) this);
        }
        super.onCreate();
    }
}
