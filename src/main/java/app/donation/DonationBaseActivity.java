package app.donation;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import hk.a_2;

import kk.b_2;

public abstract class DonationBaseActivity extends BaseActivity implements b_2 {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public DonationBaseActivity() {
        // Registering in the constructor ties injection to the moment the activity first gets its
        // context.
        addOnContextAvailableListener(new DonationActivityInjector(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object j() {
        ActivityComponentManager componentManager;
        // Double-checked locking: the volatile read skips the lock once set, and the second check
        // under the lock keeps two threads from each creating a manager.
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
