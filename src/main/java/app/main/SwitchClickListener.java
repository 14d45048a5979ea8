/*
 * Click handler for MainView2 where kind picks the action: 0 hides the tooltip and then calls the
 * presenter's onResume, and any other value calls completeUpdate on the fragment's app update
 * manager.
 */
package app.main;

import android.view.View;

public final class SwitchClickListener implements View.OnClickListener {
    public final int kind;
    public final MainView2 owner;

    public SwitchClickListener(MainView2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                MainView2 this$0 = this.owner;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.hideTooltip();
                // presenter must be set before a kind-0 click; otherwise this throws
                // UninitializedPropertyAccessException after hideTooltip has already run, and
                // throw null is never reached.
                if (this$0.presenter == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
                this$0.presenter.onResume();
                return;
            }
            default: {
                final MainView2 this$0 = this.owner;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.getAppUpdateManager().completeUpdate();
                return;
            }
        }
    }
}
