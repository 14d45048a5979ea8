package app.main;

import androidx.lifecycle.ViewModelProvider;

public abstract class InjectingActivity extends base.BaseActivity implements kk.b_2 {

    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object lock = new Object();
    public boolean injected;

    public InjectingActivity() {
        injected = false;
        // Registered in the constructor so the injection listener is in place before the context
        // becomes available.
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return hk.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object j() {
        // Double-checked locking. The volatile field lets this unlocked check see a fully built
        // manager, and the second check under the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return componentManager.j();
    }
}
