/*
 * Runs the second half of a status or email-prompt animation once an earlier animation ends. The
 * int picks the step, the view group is the view acted on, and the argument carries the data that
 * step needs. Cases 0 and 1 put a new status image in place and fade it back in, and every other
 * case prepares the email input.
 */
package app.order.status;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.tgtg.R;

import androidx.core.util.Consumer;

import checks.NullChecks;

import app.orderstatus.OrderStatusView;

import app.postpurchase.email.PostPurchaseEmailPromptView;

import tasks.IndexedRunnable;

import util.AnimationEndListener2;

public final class DelayedAnimationEndAction implements Consumer<Object> {
    public final int caseId;
    public final ViewGroup viewGroup;
    /**
     * Holds the Drawable for cases 0 and 1, and for the default case the AnimationEndListener2 to
     * detach.
     */
    public final Object argument;

    public DelayedAnimationEndAction(int caseId, ViewGroup viewGroup, Object data) {
        this.caseId = caseId;
        this.viewGroup = viewGroup;
        this.argument = data;
    }

    @Override
    public final void accept(Object value) {
        int caseId = this.caseId;
        switch(caseId) {
            case 0: {
                OrderStatusCard this_ = (OrderStatusCard) this.viewGroup;
                Drawable image = (Drawable) this.argument;
                Animator it = (Animator) value;
                NullChecks.checkParameter("this$0", this_);
                ((ImageView) this_.findViewCached(R.id.imStatus)).setImageDrawable(image);
                ((ImageView)this_.findViewCached(R.id.imStatus)).animate().alpha(1.0f);
                return;
            }

            case 1: {
                OrderStatusView this_ = (OrderStatusView) this.viewGroup;
                Drawable image = (Drawable) this.argument;
                Animator it = (Animator) value;
                NullChecks.checkParameter("this$0", this_);
                ((ImageView)this_.findCachedView(R.id.imStatus)).setImageDrawable(image);
                // The fade-in drops this listener, or its end would run this step again, and again.
                ((ImageView)this_.findCachedView(R.id.imStatus)).animate().setListener(null).alpha(1.0f);
                return;
            }

            // Every caseId other than 0 and 1 lands here and needs a PostPurchaseEmailPromptView,
            // or the cast throws ClassCastException. AnimationEndAction case 3 reaches it when the
            // input's scale animation ends.
            default: {
                PostPurchaseEmailPromptView this_ = (PostPurchaseEmailPromptView) this.viewGroup;
                AnimationEndListener2 $this_with = (AnimationEndListener2) this.argument;
                Animator it = (Animator) value;
                // Both focus flags are set so the input can take focus from touch as well as from
                // code.
                this_.binding.emailInput.setFocusable(true);
                this_.binding.emailInput.setFocusableInTouchMode(true);
                Handler handler = new Handler();
                handler.postDelayed(new androidx.activity.g(10, this_), 500L);
                // This runnable is posted second but runs first, at 200 ms against 500 ms.
                handler.postDelayed(new IndexedRunnable(6, this_), 200L);
                // Detaching the end listener from the finished animator stops this step from
                // running again if that animator is reused.
                it.removeListener($this_with);
                return;
            }
        }
    }
}
