/*
 * Performs Hilt injection for the deep-link activity the first time a context becomes available,
 * by casting the activity's generated component to DeepLinkInjector and calling inject().
 */
package app.deeplink;

import android.content.Context;

import com.app.tgtg.activities.deeplink.DeepLinkActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class HiltInjectionListener implements OnContextAvailableListener {
    public final InjectableActivity activity;

    public HiltInjectionListener(InjectableActivity injectableActivity) {
        this.activity = injectableActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        InjectableActivity injectable = this.activity;
        // Inject only once, on the first available context
        if (!injectable.injected) {
            // The flag lives on the activity and is set before inject(), so any later context
            // callbacks skip injection.
            injectable.injected = true;
            DeepLinkInjector component = (DeepLinkInjector) injectable.generatedComponent();
            DeepLinkActivity deepLinkActivity = (DeepLinkActivity) injectable;
            component.inject();
        }
    }
}
