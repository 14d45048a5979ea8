/*
 * Wraps a Kotlin one-argument function as an RxJava Consumer, so it can be passed to RxJava calls
 * that expect a Consumer. The constructor fixes a kind number and the function. accept() switches
 * on kind, and every branch, the default included, ends by calling the function with the received
 * value and dropping what it returns.
 */
package app.di;

import com.app.tgtg.MainApplication;
import com.app.tgtg.activities.donations.DonationActivity;
import com.app.tgtg.activities.login.LoginActivity;

import app.browse.BrowseFragment;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class ConsumerAdapter implements Consumer 
{
    public final Function1 function;

    /**
     * Any int is accepted. Values other than 0 to 3 fall to the default branch, which still calls
     * the function.
     */
    public final int kind;

    public ConsumerAdapter(final int i, final Function1 function) {
        this.kind = i;
        this.function = function;
    }

    // Forwards each value to the wrapped function.
    @Override
    public final void accept(final Object object) {
        switch (kind) {
            case 0: {
                final int noFlags = MainApplication.noFlags;
                function.invoke(object);
                return;
            }
            case 1: {
                final int noFlags = DonationActivity.noFlags;
                function.invoke(object);
                return;
            }
            case 2: {
                final int noFlags = LoginActivity.noFlags;
                function.invoke(object);
                return;
            }
            case 3: {
                final int noFlags = BrowseFragment.noFlags;
                function.invoke(object);
                return;
            }
            default: {
                function.invoke(object);
                return;
            }
        }
    }
}
