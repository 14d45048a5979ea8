/*
 * Base for a bottom-sheet fragment that Hilt injects. It wraps the fragment's context in a
 * component-aware FragmentContextWrapper, lazily builds one FragmentComponentManager, and on first
 * attach casts that component to CheckoutFragmentInjector and runs it. Layout inflaters and the
 * default view-model factory go through the Hilt helpers, so views and view models reach the same
 * component. The attach code casts this to CheckoutFragment, so any other subclass would fail
 * there with ClassCastException.
 */
package app.checkout;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltBottomSheetFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object>
{

    public ViewComponentManager.FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    /**
     * volatile so that the double-checked creation in generatedComponent hands other threads a
     * fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public HiltBottomSheetFragment() {
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    /**
     * Builds the wrapper at most once per instance; later calls keep the first wrapper.
     */
    public final void initContextWrapper() {
        if (this.componentContext == null) {
            Context baseContextSuper = super.getContext();
            this.componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(baseContextSuper, this);
            // Read together with the wrapper; getContext uses it to decide whether to return null
            // when the fragment has no base context.
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // When detached and the fix is enabled, returns null instead of the wrapper; with the fix
        // disabled, it falls through and returns the wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return this.componentContext;
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = this.componentContext;
        // Rejects a second attach to a different activity, because the wrapper built for the first
        // one would be reused.
        Preconditions.checkState(fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // The injected flag lets both onAttach overloads run while injection still happens only
        // once.
        if (!this.injected) {
            this.injected = true;
            CheckoutFragmentInjector injector = (CheckoutFragmentInjector) generatedComponent();
            CheckoutFragment checkoutFragment = (CheckoutFragment) this;
            injector.execute();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            CheckoutFragmentInjector injector = (CheckoutFragmentInjector) generatedComponent();
            CheckoutFragment checkoutFragment = (CheckoutFragment) this;
            injector.execute();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater with a wrapped context lets inflated views reach the fragment's
        // component.
        return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }
}
