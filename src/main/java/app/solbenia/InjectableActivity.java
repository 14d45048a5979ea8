/*
 * Base activity that creates its Hilt component manager lazily and has InjectionContextListener
 * trigger injection once a context is available. The first generatedComponent call creates the
 * manager under componentLock, and later calls reuse it.
 */
package app.solbenia;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile, so the double-checked creation in generatedComponent() makes the fully built manager visible to other
   * threads.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * Guards only the creation of componentManager; reads after creation take no lock.
   */
  public final Object componentLock = new Object();

  /**
   * Set by InjectionContextListener so injection runs only once, even if the context becomes
   * available again.
   */
  public boolean injected = false;

  public InjectableActivity() {
    this.addOnContextAvailableListener(new InjectionContextListener(this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories
        .getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }
}
