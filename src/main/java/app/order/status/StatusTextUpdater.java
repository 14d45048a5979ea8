/*
 * Animation-end callback for an OrderStatusCard that styles the status text by order state, sets
 * the held text and fades the text view to full opacity.
 */
package app.order.status;

import android.animation.Animator;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.order.OrderState;

import callbacks.ValueConsumer;
import nullchecks.NullChecks;
import textstyle.TextStyleHelper;

public final class StatusTextUpdater implements ValueConsumer {
    public final OrderStatusCard view;
    public final OrderState state;
    public final String text;

    @Override
    public final void accept(Object object) {
        OrderStatusCard this_ = this.view;
        OrderState state = this.state;
        String text = this.text;
        Animator it = (Animator) object;
        NullChecks.checkParameter("this$0", this_);
        // A null card or text throws here, but state may be null.
        NullChecks.checkParameter("$text", text);
        // UNREDEEMED gets the red bold style and every other state, null included, gets the black
        // one. The == comparison cannot throw on null.
        int backgroundStyle = (state == OrderState.UNREDEEMED ? R.style.body_bold_red : R.style.body_bold_black);
        // Style and text both change before the fade starts, so the view reappears already in its
        // final look.
        TextStyleHelper.setTextAppearance(
                (TextView) this_.findViewCached(R.id.tvStatus),
                backgroundStyle
        );
        ((TextView)this_.findViewCached(R.id.tvStatus)).setText(text);
        ((TextView)this_.findViewCached(R.id.tvStatus)).animate().alpha(1.0f);
    }

    public StatusTextUpdater(OrderStatusCard view, OrderState state, String text) {
        this.view = view;
        this.state = state;
        this.text = text;
    }
}
