package app.voucher;

import android.content.Context;

import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity;

import contextaware.ContextReadyListener;

/**
 * Registered from the activity constructor. On the first available context it fetches the
 * component and calls onVoucherReady, and the flag stops repeats.
 */
public final class AddVoucherInjector implements ContextReadyListener {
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
            // The component must implement AddVoucherCallback, or this cast throws
            // ClassCastException.
            AddVoucherCallback callback = (AddVoucherCallback) voucherActivity.generatedComponent();
            AddVoucherActivity addVoucherActivity = (AddVoucherActivity) voucherActivity;
            callback.onVoucherReady();
        }
    }
}
