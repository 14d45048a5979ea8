/*
 * Activity base that lazily creates a single Hilt ActivityComponentManager and wraps the default
 * ViewModel factory with Hilt's activity factory. The constructor registers HiltActivityInjector,
 * which reads and sets the injected field when the context first becomes available.
 */
package app.locationpicker;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltComponentActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltComponentActivity() {
        addOnContextAvailableListener(new HiltActivityInjector(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on the volatile field: the second check inside the lock keeps two
        // threads from each building a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }
}
