/*
 * Base activity that sets up Hilt injection. Its constructor registers an injector for the first
 * available context, and generatedComponent lazily builds a single ActivityComponentManager and
 * returns its component.
 */
package app.order.status;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableManufacturerOrderActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * volatile lets a thread that skips the lock still see a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Read and set by ManufacturerOrderInjector.
     */
    public boolean injected = false;

    public InjectableManufacturerOrderActivity() {
        addOnContextAvailableListener(new ManufacturerOrderInjector(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one so that injected view models can be created.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Lazily created with double-checked locking
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check inside the lock keeps two threads that both passed the first
                // check from building two managers.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

}
