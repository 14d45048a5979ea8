package app.donation;

import android.content.Context;

import com.app.tgtg.activities.donations.DonationActivity;

import e.b_2;

public final class DonationActivityInjector implements b_2 {
    public final DonationBaseActivity activity;

    public DonationActivityInjector(DonationBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Context context) {
        DonationBaseActivity activity = this.activity;
        // The flag makes injection run at most once per activity instance, however often the
        // context-available callback fires.
        if (!activity.injected) {
            activity.injected = true;
            DonationActivity_GeneratedInjector component = (DonationActivity_GeneratedInjector) activity.j();
            DonationActivity activity1 = (DonationActivity) activity;
            component.inject();
        }
    }
}
