/*
 * Base bottom sheet dialog fragment that wires itself into Hilt dependency injection. It lazily
 * builds one FragmentComponentManager, wraps the host context so that getContext and inflated
 * views resolve through Hilt, and injects on the first attach only. Both onAttach overloads create
 * the context wrapper before asking for the component. The injected flag stops a second onAttach
 * call from injecting again. The default view model factory is also routed through Hilt so that
 * Hilt can supply view models.
 */
package app.checkout;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseHiltBottomSheetFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
    /**
     * Created once by ensureContextWrapper and never cleared in this class; onAttach(Activity)
     * uses it to find the activity the fragment was first attached to.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    /**
     * Volatile so that the double-checked locking in generatedComponent hands other threads a
     * fully constructed manager.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * True when the get-context fix flag is disabled; getContext then keeps returning the wrapper
     * even after super.getContext has become null.
     */
    public boolean hasParentContext;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
        // A fresh fragment has no wrapper and passes. A reattach passes only if the wrapper's
        // activity is the same one, so reusing the fragment in another activity fails the check.
        boolean condition = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
        Preconditions.checkState(condition, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // Set before injecting, so whichever onAttach overload runs first performs the injection
        // and any later call skips it.
        if (!injected) {
            injected = true;
            CheckoutFragmentInjector injector = (CheckoutFragmentInjector) generatedComponent();
            EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment) this;
            injector.inject();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            CheckoutFragmentInjector injector = (CheckoutFragmentInjector) generatedComponent();
            EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment) this;
            injector.inject();
        }
    }

    @Override
    public final Context getContext() {
        Context context = super.getContext();
        // Null is returned only when there is no host context and the fix flag is on; otherwise
        // the Hilt wrapper stands in for the raw context.
        if (context == null && !hasParentContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses a Hilt context wrapper, so views inflated through this inflater can reach
        // the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework factory so Hilt can supply view models, keeping the framework
        // factory as the fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
