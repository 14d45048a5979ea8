/*
 * Consumer whose kind selects one of three view updates. Kind 0 takes an Animator and hides the
 * location picker dialog's distance picker box, the same box that LocationPermissionConsumer kind
 * 0 shows. Kind 1 takes an Animator and makes BrowseMapFragment's location layout visible at zero
 * alpha. Any other kind takes a View and resets an edit-data form's plus button and input field.
 * The target is cast to the type its kind expects, so a mismatched pair fails with
 * ClassCastException.
 */
package app.locationpicker;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity;

import app.browse.BrowseMapFragment;
import app.databinding.EditDataBinding;

public final class VisibilityConsumer implements s0.a_2 {
    public final int kind;
    public final Object target;

    public VisibilityConsumer(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // s0.a_2
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                DialogConstants dialogConstants = (DialogConstants) this.target;
                Animator animator = (Animator) obj;
                ol.j_2.f("this$0", dialogConstants);
                ((LinearLayout) dialogConstants.findCachedView(R.id.distancePickerBox)).setVisibility(8);
                return;
            case 1:
                BrowseMapFragment browseMapFragment = (BrowseMapFragment) this.target;
                Animator animator2 = (Animator) obj;
                int i2 = BrowseMapFragment.CLASS_INIT;
                ol.j_2.f("this$0", browseMapFragment);
                // Alpha is set to 0 before visibility, so the layout becomes visible fully
                // transparent; each step is skipped if the lookup returns null.
                RelativeLayout relativeLayout = (RelativeLayout) browseMapFragment.findCachedView(R.id.locationLayout);
                if (relativeLayout != null) {
                    relativeLayout.setAlpha(0.0f);
                }
                RelativeLayout relativeLayout2 = (RelativeLayout) browseMapFragment.findCachedView(R.id.locationLayout);
                if (relativeLayout2 != null) {
                    relativeLayout2.setVisibility(0);
                    return;
                }
                return;
            default:
                EditDataBinding editDataBinding = (EditDataBinding) this.target;
                View view = (View) obj;
                int i3 = EditDataActivity.DEFAULT_INDEX;
                ol.j_2.f("$this_with", editDataBinding);
                // The view argument is not read; only the binding captured at construction
                // changes: the button text becomes + and the input is emptied.
                editDataBinding.plusButton.setText("+");
                editDataBinding.inputField.setText("");
                return;
        }
    }
}
