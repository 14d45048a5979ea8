/*
 * Adapts a Kotlin no-argument function to PopupWindow's dismiss listener. On each dismissal both
 * owner and onDismiss are checked with checkNotNullParameter, which throws if either is null,
 * before the function is invoked.
 */
package app.main;

import android.widget.PopupWindow;

/**
 * Runs the supplied callback on every dismissal.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MainView2 owner;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;

    public PopupDismissListener(MainView2 owner, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
        this.owner = owner;
        this.onDismiss = onDismiss;
    }

    @Override
    public final void onDismiss() {
        MainView2 this$0 = this.owner;
        kotlin.jvm.functions.Function0<kotlin.Unit> $onDismiss = this.onDismiss;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($onDismiss, "$onDismiss");
        $onDismiss.invoke();
    }
}
