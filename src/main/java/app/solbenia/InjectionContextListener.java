package app.solbenia;

import android.content.Context;

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity;

/**
 * Injects the activity when its context becomes available.
 */
public final class InjectionContextListener implements e.b_2 {
  public final InjectableActivity activity;

  public InjectionContextListener(InjectableActivity injectableActivity) {
    this.activity = injectableActivity;
  }

  @Override // e.b_2
  public final void a(Context context) {
    InjectableActivity injectableActivity = this.activity;
    // The flag stops a second injection if the context becomes available again.
    if (!injectableActivity.injected) {
      injectableActivity.injected = true;
      ActivityInjector injector = (ActivityInjector) injectableActivity.j();
      // the injected activity has to be a HiddenStoresActivity
      HiddenStoresActivity solbeNiaActivity = (HiddenStoresActivity) injectableActivity;
      injector.inject();
    }
  }
}
