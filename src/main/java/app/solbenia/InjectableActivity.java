package app.solbenia;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

public abstract class InjectableActivity extends BaseActivity implements kk.b_2 {
  /**
   * Volatile, so the double-checked creation in j() makes the fully built manager visible to other
   * threads.
   */
  public volatile dagger.hilt.android.internal.managers.a_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public InjectableActivity() {
    // Registered at construction so injection runs on the first context-available event.
    this.addOnContextAvailableListener(new InjectionContextListener(this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return hk.a_2
        .a(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Creates the component manager lazily, at most once, under componentLock.
   */
  public final Object j() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new dagger.hilt.android.internal.managers.a_2(this);
        }
      }
    }
    return componentManager.j();
  }
}
