/*
 * A prompt view that inflates its own layout and asks for an email address after a purchase. The
 * constructor wires the confirm and skip buttons, the editor action (Enter or Done clicks confirm)
 * and a text watcher on the input. Each time the view is attached it hides its parts and fades the
 * title in over one second, then hands the rest of the entrance to an end-of-animation action.
 * Texts are set from string resource ids, and the presenter arrives through setPresenter.
 */
package app.postpurchase.email;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.activity.j_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.p_2;
import androidx.fragment.app.z_2;

import util.AnimationEndListener2;
import utils.TextChangeWatcher;

import com.app.tgtg.R;

import bindings.PostPurchaseEmailPromptViewBinding;

import app.order.status.AnimationEndAction;

import listeners.ClickDelegate;

public final class PostPurchaseEmailPromptView extends CoordinatorLayout implements EmailPromptContract {
    public EmailPromptPresenterContract presenter;
    public final Context context;
    public PostPurchaseEmailPromptViewBinding binding;
    /**
     * Set once the text watcher is registered, so the input gets only one.
     */
    public boolean textWatcherAdded = false;
    public static final int INITIAL_STATE = 0;

    public PostPurchaseEmailPromptView(Context context) {
        super(context, null);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.binding = PostPurchaseEmailPromptViewBinding.inflate(inflater, this, true);
        this.binding.confirmButton.setOnClickListener(new ClickDelegate(new j_2(5, this)));
        this.binding.skipButton.setOnClickListener(new ClickDelegate(new p_2(4, this)));
        this.binding.emailInput.setOnEditorActionListener(new EditorActionListener(0, this));
        if (!this.textWatcherAdded) {
            this.textWatcherAdded = true;
            this.binding.emailInput.addTextChangedListener(new TextChangeWatcher(new z_2(4, this)));
        }
        // The email field starts unable to take focus.
        this.binding.emailInput.setFocusable(false);
    }

    public View getRoot() {
        return this.binding.getRoot();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The starting state is reset on every attach, so re-attaching replays the whole entrance;
        // the input also starts at a fifth of its width.
        this.binding.titleText.setAlpha(0.0F);
        this.binding.confirmButton.setAlpha(0.0F);
        this.binding.skipButton.setAlpha(0.0F);
        this.binding.emailInput.setScaleX(0.2F);
        this.binding.emailInput.setAlpha(0.0F);
        this.binding.hintText.setAlpha(0.0F);
        AnimationEndListener2 listener = new AnimationEndListener2();
        ViewPropertyAnimator title = this.binding.titleText.animate().alpha(1.0F).setDuration(1000L);
        // When the title fade ends, AnimationEndAction with code 3 takes over, given this view and
        // the same listener object.
        listener.setOnEnd(animator -> {
            new AnimationEndAction(this, 3, listener).accept(animator);
            return kotlin.Unit.INSTANCE;
        });
        title.setListener(listener).start();
    }

    public void setHint(int hint) {
        this.binding.hintText.setText(this.context.getString(hint));
    }

    public void setSkipBtnText(int text) {
        this.binding.skipButton.setText(this.context.getString(text));
    }

    public void setTitle(int title) {
        this.binding.titleText.setText(this.context.getString(title));
    }

    @Override
    public void setPresenter(EmailPromptPresenterContract presenter) {
        this.presenter = presenter;
    }

    public String getEnteredEmail() {
        // Returns an empty string, never null, when the field has no text.
        return this.binding.emailInput.getText() != null ? this.binding.emailInput.getText().toString() : "";
    }
}
