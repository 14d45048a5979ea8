/*
 * Runs Hilt member injection for the donation activity when a context becomes available, using the
 * component the activity generates.
 */
package app.donation;

import android.content.Context;

import com.app.tgtg.activities.donations.DonationActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class DonationActivityInjector implements OnContextAvailableListener {
    public final DonationBaseActivity activity;

    public DonationActivityInjector(DonationBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        DonationBaseActivity activity = this.activity;
        // The injected flag limits injection to the first callback; any later callback returns
        // without doing anything.
        if (!activity.injected) {
            activity.injected = true;
            DonationInjector component = (DonationInjector) activity.generatedComponent();
            // The cast throws ClassCastException for any DonationBaseActivity subclass other than
            // DonationActivity.
            DonationActivity activity1 = (DonationActivity) activity;
            component.inject();
        }
    }
}
