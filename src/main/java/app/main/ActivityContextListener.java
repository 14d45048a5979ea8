/*
 * Registered by InjectingActivity's constructor. On a context callback it casts the activity's
 * generated component to MainActivityInjector and injects the activity, cast to MainActivity, so
 * any other subclass makes that cast throw.
 */
package app.main;

import android.content.Context;

import com.app.tgtg.activities.main.MainActivity;

public final class ActivityContextListener implements androidx.activity.contextaware.OnContextAvailableListener {
    public final InjectingActivity activity;

    public ActivityContextListener(InjectingActivity activity) {
        this.activity = activity;
    }

    // Injects the activity once, the first time a context is available.
    @Override
    public final void onContextAvailable(Context context) {
        InjectingActivity activity = this.activity;
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.generatedComponent()).inject((MainActivity) activity);
        }
    }
}
