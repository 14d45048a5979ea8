/*
 * Injects the activity once, when its context first becomes available: it sets the flag, fetches
 * the component and calls onOrderReady on it.
 */
package app.order.status;

import android.content.Context;

import com.app.tgtg.activities.main.fragments.manufacturers.order.ManufacturerOrderActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ManufacturerOrderInjector implements OnContextAvailableListener {
    public final InjectableManufacturerOrderActivity activity;

    public ManufacturerOrderInjector(InjectableManufacturerOrderActivity base) {
        this.activity = base;
    }

    @Override
    public final void onContextAvailable(Context context) {
        InjectableManufacturerOrderActivity orderActivity = this.activity;
        // Injection runs only once per activity instance
        if (!orderActivity.injected) {
            // The flag is set before the callback, so a repeated context event skips injection.
            orderActivity.injected = true;
            // The component must implement ManufacturerOrderCallback, or this cast throws
            // ClassCastException.
            ManufacturerOrderCallback callback = (ManufacturerOrderCallback) orderActivity.generatedComponent();
            // This cast throws unless the activity is a ManufacturerOrderActivity.
            ManufacturerOrderActivity manufacturerActivity = (ManufacturerOrderActivity) orderActivity;
            callback.onOrderReady();
        }
    }
}
