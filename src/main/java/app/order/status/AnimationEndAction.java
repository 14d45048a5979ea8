package app.order.status;

import android.animation.Animator;
import android.text.Editable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import utils.ViewHelpers;

import com.app.tgtg.R;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.orderview.OrderRedeemer;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity;

import app.bottomsheet.RatingBottomSheet;
import app.bottomsheet.CenterOnLayoutListener;

import androidx.core.util.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import checks.NullChecks;

import orderview.CloseClickAction;
import orderview.OrderIdClickAction;
import orderview.RedeemerLayoutListener;

import app.orderstatus.OrderStatusView;

import app.postpurchase.email.PostPurchaseEmailPromptView;

import util.AnimationEndListener2;

/**
 * Runs several end-of-animation steps. caseId picks the branch and fixes the runtime types of
 * target, argument and the accepted value, so a mismatched pair throws ClassCastException.
 */
public final class AnimationEndAction implements Consumer<Object> {
    public final int caseId;
    public final Object target;
    public final Object argument;

    public AnimationEndAction(Object target, int caseId, Object data) {
        this.caseId = caseId;
        this.target = target;
        this.argument = data;
    }

    @Override
    public final void accept(Object value) {
        int caseId = this.caseId;
        switch(caseId) {
            // Same as StatusTextUpdater except the text style is left unchanged.
            case 0: {
                OrderStatusCard this_ = (OrderStatusCard) this.target;
                String text$0 = (String) this.argument;
                Animator it = (Animator) value;
                NullChecks.checkParameter("this$0", this_);
                NullChecks.checkParameter("$text", text$0);
                ((TextView)this_.findViewCached(R.id.tvStatus)).setText(text$0);
                ((TextView)this_.findViewCached(R.id.tvStatus)).animate().alpha(1.0f);
                return;
            }

            case 1: {
                OrderActivity this_ = (OrderActivity) this.target;
                String text$0 = (String) this.argument;
                Animator it = (Animator) value;
                NullChecks.checkParameter("this$0", this_);
                NullChecks.checkParameter("$text", text$0);
                ImageView closeView = (ImageView) this_.findCachedView(R.id.imClose);
                NullChecks.checkNotNullValue("imClose", closeView);
                ViewHelpers.setOnSafeClickListener(closeView, new CloseClickAction(this_));
                TextView orderIdView = (TextView) this_.findCachedView(R.id.bigOrderIdRedeem);
                NullChecks.checkNotNullValue("bigOrderIdRedeem", orderIdView);
                ViewHelpers.setOnSafeClickListener(orderIdView, new OrderIdClickAction(text$0, this_));
                ((LinearLayout)this_.findCachedView(R.id.tapToCollectView)).setVisibility(8);
                // This is the view that got the click handler above. Its text is replaced by the
                // shortened id.
                TextView shortIdView = (TextView) this_.findCachedView(R.id.bigOrderIdRedeem);
                // Only the last four characters of the order id are shown
                if (text$0.length() > 4) {
                    // For example, "A1B2C3D4" becomes "C3D4".
                    text$0 = text$0.substring(text$0.length() - 4);
                    NullChecks.checkNotNullValue("this as java.lang.String).substring(startIndex)", text$0);
                }

                shortIdView.setText(text$0);
                // Both views start transparent before being made visible, then fade in over 250
                // ms, so neither pops in at full opacity.
                View shownView = (RelativeLayout) this_.findCachedView(R.id.orderInfoView);
                shownView.setAlpha(0.0F);
                shownView.setVisibility(0);
                shownView.animate().alpha(1.0F).setDuration(250L).start();
                shownView = (OrderRedeemer) this_.findCachedView(R.id.orderRedeemer);
                shownView.setAlpha(0.0F);
                shownView.setVisibility(0);
                shownView.animate().alpha(1.0F).setDuration(250L).start();
                OrderRedeemer redeemer = (OrderRedeemer) this_.findCachedView(R.id.orderRedeemer);
                NullChecks.checkNotNullValue("orderRedeemer", redeemer);
                // Deferred to a global layout listener, which runs only after the redeemer has
                // been laid out.
                redeemer.getViewTreeObserver().addOnGlobalLayoutListener(new RedeemerLayoutListener(redeemer, this_));
                return;
            }

            case 2: {
                OrderStatusView this_ = (OrderStatusView) this.target;
                String text$0 = (String) this.argument;
                Animator it = (Animator) value;
                NullChecks.checkParameter("this$0", this_);
                NullChecks.checkParameter("$text", text$0);
                ((TextView)this_.findCachedView(R.id.tvStatus)).setText(text$0);
                // The fade-in drops this listener, or its end would run this step again, and again.
                ((TextView)this_.findCachedView(R.id.tvStatus)).animate().setListener(null).alpha(1.0f);
                return;
            }

            // The hint and both buttons fade in over 800 ms after an 800 ms delay. The input
            // fades in faster and scales to full width, then DelayedAnimationEndAction case 2
            // continues.
            case 3: {
                PostPurchaseEmailPromptView this_ = (PostPurchaseEmailPromptView) this.target;
                AnimationEndListener2 $this_with = (AnimationEndListener2) this.argument;
                Animator it = (Animator) value;
                this_.binding.hintText.animate().alpha(1.0f).setDuration(800L).setStartDelay(800L).start();
                this_.binding.confirmButton.animate().alpha(1.0f).setDuration(800L).setStartDelay(800L).start();
                this_.binding.skipButton.animate().alpha(1.0f).setDuration(800L).setStartDelay(800L).start();
                this_.binding.animationView.setMaxProgress(0.5f);
                AnimationEndListener2 scaleListener = new AnimationEndListener2();
                this_.binding.emailInput.animate().alpha(1.0f).setDuration(200L).setStartDelay(200L).start();
                ViewPropertyAnimator scaleAnimator = this_.binding.emailInput.animate().scaleX(1.0f).setDuration(400L);
                // The end action is set before the listener is attached and the animation started,
                // so the end cannot be missed.
                scaleListener.setOnEnd(animator -> {
                    new DelayedAnimationEndAction(2, this_, scaleListener).accept(animator);
                    return Unit.INSTANCE;
                });
                scaleAnimator.setListener(scaleListener).start();
                // Detaches this listener from the finished animator so the step cannot fire twice.
                it.removeListener($this_with);
                return;
            }

            /* Case 4 stays out of the build (README, "Outside the build"): the name-editing watcher of
               another generation of EditDataActivity, whose members the built screen does not have.

            // Text-change handler: the value is an Editable, not an Animator. It hides the message
            // and shows save only for valid, changed input.
            case 4: {
                EditDataBinding dataBinding = (EditDataBinding) this.target;
                EditDataActivity this_0 = (EditDataActivity) this.argument;
                Editable it = (Editable) value;
                int companion = EditDataActivity.companionFlag;

                NullChecks.checkParameter("$this_with", dataBinding);
                NullChecks.checkParameter("this$0", this_0);

                dataBinding.messageView.setVisibility(8);
                ImageButton btnSave = dataBinding.toolBar.ibAction;
                NullChecks.checkNotNullValue("toolBar.ibAction", btnSave);

                String newFname = dataBinding.firstNameInput.getText().toString();
                String oldFname = this_0.getViewModel().firstName;
                String newLname = dataBinding.lastNameInput.getText().toString();
                String oldLname = this_0.getViewModel().lastName;

                EditDataType mode = (EditDataType) this_0.getViewModel().savedState.get("DATA");

                int modeIndex;
                // A missing DATA entry maps to -1 and falls through to the default rule.
                if (mode == null) {
                    modeIndex = -1;
                } else {
                    modeIndex = EditDataActivity.WhenMappings.$EnumSwitchMapping$0[mode.ordinal()];
                }

                // The save action is hidden while the input is blank or unchanged for the edited mode
                boolean hideAction;
                switch (modeIndex) {
                    case 1:
                        // First-name-only mode hides save when the name is unchanged and does no
                        // blank check.
                        hideAction = NullChecks.areEqual(newFname, oldFname);
                        break;
                    case 3:
                        // Both names must be non-blank and at least one must differ. && binds
                        // tighter than ||, so both equality checks form one group.
                        hideAction = ViewUtils.isBlank(newFname) || ViewUtils.isBlank(newLname) || NullChecks.areEqual(newFname, oldFname) && NullChecks.areEqual(newLname, oldLname);
                        break;
                    default:
                        // By default the first name must be non-blank and changed.
                        hideAction = ViewUtils.isBlank(newFname) || NullChecks.areEqual(newFname, oldFname);
                        break;
                }

                // 8 is View.GONE.
                btnSave.setVisibility(hideAction ? 8 : visibility);
                return;
            }
            */

            // Every caseId other than 0–3 lands here and expects a RatingBottomSheet target with a
            // Callback argument.
            default: {
                RatingBottomSheet this_ = (RatingBottomSheet) this.target;
                Function0<Unit> $onEnd = (Function0<Unit>) this.argument;
                Animator it = (Animator) value;
                NullChecks.checkParameter("this$0", this_);
                NullChecks.checkParameter("$onEnd", $onEnd);
                CoordinatorLayout root = this_.getBinding().getRoot();
                NullChecks.checkNotNullValue("binding.root", root);
                // Work waits for the root's next global layout, and the listener receives $onEnd.
                root.getViewTreeObserver().addOnGlobalLayoutListener(new CenterOnLayoutListener(root, this_, $onEnd));
                return;
            }
        }
    }
}
