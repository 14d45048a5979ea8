/*
 * Base fragment that connects Hilt injection to the fragment lifecycle. On attach it wraps the
 * host context in a Hilt fragment context wrapper, then injects through the lazily built generated
 * component, guarded by the injected flag. getContext, the layout inflater and the default
 * view-model factory all go through Hilt helpers, so views and view models made by the fragment
 * see the wrapped context and Hilt's factory. The component manager is volatile and created under
 * a lock, so the double-checked creation in generatedComponent yields one manager per fragment.
 */
package app.browse.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import dagger.hilt.internal.Preconditions;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import lists.ListListener;

/**
 * Every subclass must be a BrowseListFragment, and the generated component must be a ListListener;
 * both onAttach overloads cast to those types.
 */
public abstract class InjectableFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Built once, on the first ensureContextWrapper call, and reused afterwards;
     * onAttach(Activity) checks that it belongs to the activity being attached.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    /**
     * Read from the base context at the moment the wrapper is built. When true, getContext skips
     * the null check on the base context and returns the cached wrapper.
     */
    public boolean disableGetContext;
    public final Object lock = new Object();
    /**
     * Set before inject() runs, so a later onAttach on the same instance, through either overload,
     * skips injection.
     */
    public boolean injected = false;

    /**
     * Does nothing once a wrapper exists, so the wrapper and the flag both reflect the first
     * context the fragment was attached to.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // A detached fragment returns null, as a plain Fragment would, unless disableGetContext
        // was set to true.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models requested from this fragment go through Hilt's fragment factory, with the
        // framework default factory passed along as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Lazily create the component manager with double-checked locking
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        // Building or caching the component is left to the manager; this method only ensures that
        // a single manager exists per fragment.
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // Injection runs once per instance. The local BrowseListFragment cast fails with
        // ClassCastException for any other subclass.
        if (!injected) {
            injected = true;
            ListListener presenter = (ListListener) generatedComponent();
            BrowseListFragment browseListFragment = (BrowseListFragment) this;
            presenter.inject();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a Hilt wrapper around it, so views inflated for this
        // fragment resolve their context through the fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = contextWrapper;
        // This runs before ensureContextWrapper, which would keep an existing wrapper unchanged.
        // Attaching the same instance to a different activity therefore fails here with
        // IllegalStateException.
        Preconditions.checkState(fragmentContextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            ListListener presenter = (ListListener) generatedComponent();
            BrowseListFragment browseListFragment = (BrowseListFragment) this;
            presenter.inject();
        }
    }
}
