package app.main;

import android.widget.PopupWindow;

/**
 * Runs the supplied callback on every dismissal. The constructor accepts only a
 * ClearLoadingCallback, although the field has the wider type.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MainView2 owner;
    public final nl.a_2 onDismiss;

    public PopupDismissListener(MainView2 owner, PopupHelper.ClearLoadingCallback onDismiss) {
        this.owner = owner;
        this.onDismiss = onDismiss;
    }

    @Override
    public final void onDismiss() {
        MainView2 this$0 = this.owner;
        nl.a_2 $onDismiss = this.onDismiss;
        ol.j_2.f("this$0", this$0);
        ol.j_2.f("$onDismiss", $onDismiss);
        $onDismiss.invoke();
    }
}
