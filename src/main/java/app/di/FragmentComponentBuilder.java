/*
 * Hilt uses this builder to create a fragment component. It is constructed with the application,
 * view-model and activity parent components and receives the fragment through fragment(). build()
 * checks that the fragment was set, then creates FragmentComponentImpl from the three parents.
 */
package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.internal.Preconditions;

/**
 * Builds the component of one fragment inside its activity's component.
 */
public final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    public final ApplicationComponentImpl applicationComponent;
    public final ViewModelComponentImpl viewModelComponent;
    public final ActivityComponentImpl activityComponent;
    /**
     * Set only by fragment(); the fragment is checked in build() but not passed to the created
     * component.
     */
    public Fragment fragment;

    public FragmentComponentBuilder(ApplicationComponentImpl applicationComponent, ViewModelComponentImpl viewModelComponent, ActivityComponentImpl activityComponent) {
        this.applicationComponent = applicationComponent;
        this.viewModelComponent = viewModelComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        // Null is rejected at once with NullPointerException rather than later in build().
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
    }

    @Override
    public FragmentComponent build() {
        // Throws IllegalStateException when fragment() was never called before build().
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new FragmentComponentImpl(applicationComponent, viewModelComponent, activityComponent);
    }
}
