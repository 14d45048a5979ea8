/*
 * Consumer that acts on its view when called, according to kind: 0 sets the view GONE, and any
 * other value sets its background to the star_selected drawable. The argument is cast to Animator
 * first, so a value of another type throws ClassCastException.
 */
package app.main;

import android.animation.Animator;
import android.view.View;

import com.app.tgtg.R;

public final class VisibilityAnimatorListener implements androidx.core.util.Consumer<Object> {

    public final int kind;
    public final View view;

    public VisibilityAnimatorListener(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object p0) {
        switch (kind) {
            case 0: {
                View $this = view;
                Animator it = (Animator) p0;
                $this.setVisibility(View.GONE);
                return;
            }
            default:
                View $this = view;
                Animator it = (Animator) p0;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this, "$view");
                $this.setBackgroundResource(R.drawable.star_selected);
                return;
        }
    }
}
