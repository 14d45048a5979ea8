/*
 * Base class that wires the donation activity into Hilt. The constructor registers an injector
 * that runs once a context is available. The default ViewModel factory is wrapped by Hilt's
 * activity factory. generatedComponent lazily creates a single ActivityComponentManager per
 * activity. The injected flag is shared with DonationActivityInjector, which sets it.
 */
package app.donation;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class DonationBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Declared volatile so that the double-checked lock in generatedComponent publishes a fully
     * built manager to other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public DonationBaseActivity() {
        // Registering in the constructor ensures the injector is in place before the context
        // becomes available, so injection cannot be missed.
        addOnContextAvailableListener(new DonationActivityInjector(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        ActivityComponentManager componentManager;
        // The unlocked check skips locking once the manager exists; the second check, inside the
        // lock, stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        componentManager = this.componentManager;
        return componentManager.generatedComponent();
    }
}
