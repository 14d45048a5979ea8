/*
 * Runnable that acts on one view according to kind: 0 sets it GONE, and any other value hands it
 * to ViewUtils.resetState. The constructor takes the view first and the kind second.
 */
package app.main;

import android.view.View;

public final class ViewVisibilityRunnable implements Runnable {

    public final int kind;
    public final View view;

    public ViewVisibilityRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                view.setVisibility(View.GONE);
                return;
            }
            default: {
                utils.ViewUtils.resetState(view);
            }
        }
    }
}
