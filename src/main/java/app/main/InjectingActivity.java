/*
 * Base activity that lazily creates a Hilt ActivityComponentManager and returns its generated
 * component. It registers ActivityContextListener so injection runs once a context is available.
 * View models default to Hilt's activity factory, which wraps the superclass factory.
 */
package app.main;

import androidx.lifecycle.ViewModelProvider;

public abstract class InjectingActivity extends base.BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected;

    public InjectingActivity() {
        injected = false;
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation under lock, together with the volatile field, builds at most one
        // manager even with concurrent callers.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
