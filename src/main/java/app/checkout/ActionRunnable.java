/*
 * Deferred task picked by its type code: type 0 treats the target as the checkout fragment, stores
 * the flag as a pending cancel and asks the view model to abort the order; any other type passes
 * the target and flag to a static library call.
 */
package app.checkout;

import checks.NullChecks;

import com.appboy.Appboy;

public final class ActionRunnable implements Runnable {

    public final int type;

    public final Object target;

    public final boolean flag;

    public ActionRunnable(int type, Object target, boolean flag) {
        this.type = type;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                EmbeddedCheckoutFragment target = (EmbeddedCheckoutFragment)this.target;
                boolean flagger = this.flag;
                int REQUEST_UNUSED_CODE = EmbeddedCheckoutFragment.REQUEST_UNUSED_CODE;
                NullChecks.parameterNotNull("this$0", target);
                // The flag is stored before the abort starts, so the abort-state observer can read
                // it when the result arrives.
                target.pendingCancel = flagger;
                target.getViewModel().abortOrder();
                break;
            }

            default: {
                Appboy.r((Appboy)this.target, this.flag);
            }
        }
    }

}
