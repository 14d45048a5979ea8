/*
 * Base activity that registers a HiltInjectionListener in its constructor, so injection runs when
 * the activity's context becomes available. generatedComponent lazily creates a single
 * ActivityComponentManager under a lock and delegates to it. The default view-model factory is
 * wrapped by Hilt's activity factory.
 */
package app.deeplink;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableActivity extends base.BaseActivity implements GeneratedComponentManager<Object> {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object lock = new Object();
    /**
     * HiltInjectionListener reads and sets this flag so that it injects at most once.
     */
    public boolean injected = false;

    public InjectableActivity() {
        // Registered during construction so the listener is already in place before the context is
        // first made available.
        addOnContextAvailableListener(new HiltInjectionListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Lazily create the component manager with double-checked locking
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }
}
