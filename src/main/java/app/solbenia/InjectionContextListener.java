/*
 * Performs the activity's injection the first time its context becomes available, using the
 * component returned by generatedComponent.
 */
package app.solbenia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;

public final class InjectionContextListener implements OnContextAvailableListener {
  public final InjectableActivity activity;

  public InjectionContextListener(InjectableActivity injectableActivity) {
    this.activity = injectableActivity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    InjectableActivity injectableActivity = this.activity;
    // The flag is set before injecting, so a later call does nothing even if inject throws.
    if (!injectableActivity.injected) {
      injectableActivity.injected = true;
      // If the component does not implement ActivityInjector, this cast throws ClassCastException.
      ActivityInjector injector = (ActivityInjector) injectableActivity.generatedComponent();
      // the injected activity has to be a HiddenStoresActivity
      HiddenStoresActivity solbeNiaActivity = (HiddenStoresActivity) injectableActivity;
      injector.inject();
    }
  }
}
