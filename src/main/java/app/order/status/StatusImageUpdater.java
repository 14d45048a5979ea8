/*
 * Animation-end callback for an OrderStatusCard that puts the held drawable into the status image
 * and fades that image to full opacity.
 */
package app.order.status;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.tgtg.R;

import callbacks.ValueConsumer;
import nullchecks.NullChecks;

public final class StatusImageUpdater implements ValueConsumer {
    public final OrderStatusCard view;
    public final Drawable drawable;

    @Override
    public final void accept(Object object) {
        OrderStatusCard this_ = this.view;
        Drawable drawable = this.drawable;
        // The value must be an Animator, or the cast throws ClassCastException.
        Animator it = (Animator) object;
        // Only the card is checked, and a null drawable clears the image.
        NullChecks.checkParameter("this$0", this_);
        ((ImageView) this_.findViewCached(R.id.imStatus)).setImageDrawable(drawable);
        ((ImageView)this_.findViewCached(R.id.imStatus)).animate().alpha(1.0f);
    }

    public StatusImageUpdater(OrderStatusCard view, Drawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }
}
