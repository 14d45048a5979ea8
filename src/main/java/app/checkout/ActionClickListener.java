/*
 * Click listener that runs one of two checkout fragment actions, picked by the action code fixed
 * at construction: code 0 moves the checkout to step 1, and any other code selects option 3.
 */
package app.checkout;

import android.view.View;

import checks.NullChecks;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;

    public final EmbeddedCheckoutFragment owner;

    public ActionClickListener(EmbeddedCheckoutFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Every code other than 0 takes the default branch, so codes 1 and 7, for example, act the
        // same.
        switch (action) {
            case 0: {
                EmbeddedCheckoutFragment owner = this.owner;
                int REQUEST_UNUSED_CODE = EmbeddedCheckoutFragment.REQUEST_UNUSED_CODE;
                NullChecks.parameterNotNull("this$0", owner);
                owner.goToStep(1);
                break;
            }

            default: {
                EmbeddedCheckoutFragment owner = this.owner;
                int REQUEST_UNUSED_CODE = EmbeddedCheckoutFragment.REQUEST_UNUSED_CODE;
                NullChecks.parameterNotNull("this$0", owner);
                owner.selectOption(3);
            }
        }
    }

}
