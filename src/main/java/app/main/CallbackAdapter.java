package app.main;

import com.app.tgtg.activities.postpurchase.notification.NotificationExplanationActivity;
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity;
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity;

/**
 * Serves three callback interfaces. Every path hands its argument unchanged to the same callback;
 * only d casts it first.
 */
public final class CallbackAdapter implements ng.c_2, pk.b_2, androidx.activity.result.b_2 {
    public final int kind;
    public final nl.l_2 callback;

    public CallbackAdapter(int kind, nl.l_2 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void accept(Object object) {
        // Every kind ends by invoking the callback with the object exactly as received.
        switch (kind) {
            case 1: {
                final nl.l_2 $callback = this.callback;
                int i = NotificationExplanationActivity.STATE;
                ol.j_2.f("$tmp0", $callback);
                $callback.invoke(object);
                return;
            }
            case 2: {
                final nl.l_2 $callback = this.callback;
                int i = PhoneExplanationActivity.STATE;
                ol.j_2.f("$tmp0", $callback);
                $callback.invoke(object);
                return;
            }
            case 3: {
                final nl.l_2 $callback = this.callback;
                int i = BrowseBucketActivity.STATE;
                ol.j_2.f("$tmp0", $callback);
                $callback.invoke(object);
                return;
            }
            default: {
                final nl.l_2 $callback = this.callback;
                ol.j_2.f("$tmp0", $callback);
                $callback.invoke(object);
                return;
            }
        }
    }

    @Override
    public final void d(Object object) {
        nl.l_2 $callback = this.callback;
        // A result of any other type fails this cast with ClassCastException before the callback
        // runs.
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) object;
        int i = results.ResultHost.STATE;
        ol.j_2.f("$tmp0", $callback);
        $callback.invoke(result);
    }

    @Override
    public final void onSuccess(Object object) {
        nl.l_2 $callback = this.callback;
        ol.j_2.f("$tmp0", $callback);
        $callback.invoke(object);
    }
}
