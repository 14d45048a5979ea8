/*
 * Java view binding for the add-something button. inflate creates the layout, adds it to the
 * parent on request, and then calls bind. bind checks the single label view and wraps the root and
 * the label.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.app.tgtg.R;

/** The view binding of layout/add_something_button.xml. */
public final class AddSomethingButtonBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final TextView tvAddSomethingLabel;

    private AddSomethingButtonBinding(FrameLayout rootView, TextView tvAddSomethingLabel) {
        this.rootView = rootView;
        this.tvAddSomethingLabel = tvAddSomethingLabel;
    }

    /**
     * The return type narrows ViewBinding's View to FrameLayout, so callers need no cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AddSomethingButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed but attach is false: the parent only supplies layout params, and
        // adding happens below.
        View root = inflater.inflate(R.layout.add_something_button, parent, false);
        if (attachToParent) {
            // With attachToParent true, the parent must be non-null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddSomethingButtonBinding bind(View root) {
        TextView label = root.findViewById(R.id.tvAddSomethingLabel);
        // A missing label fails here, and the message names the id's resource, instead of leaving
        // a null field to fail later.
        if (label == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(R.id.tvAddSomethingLabel));
        }
        // A root that is not a FrameLayout throws ClassCastException.
        return new AddSomethingButtonBinding((FrameLayout) root, label);
    }
}
