package app.voucher;

import android.content.Context;

import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Registered from the activity constructor. On the first available context it fetches the
 * component and injects the activity through it, and the flag stops repeats.
 */
public final class AddVoucherInjector implements OnContextAvailableListener {
    public final InjectableAddVoucherActivity activity;

    public AddVoucherInjector(InjectableAddVoucherActivity base) {
        this.activity = base;
    }

    @Override
    public final void onContextAvailable(Context context) {
        InjectableAddVoucherActivity voucherActivity = this.activity;
        // Injection runs only once per activity instance
        if (!voucherActivity.injected) {
            voucherActivity.injected = true;
            // The component must implement VoucherInjector, or this cast throws
            // ClassCastException.
            VoucherInjector callback = (VoucherInjector) voucherActivity.generatedComponent();
            AddVoucherActivity addVoucherActivity = (AddVoucherActivity) voucherActivity;
            callback.onVoucherReady();
        }
    }
}
