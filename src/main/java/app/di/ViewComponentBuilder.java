/*
 * Collects the view for a Hilt view component. view() stores a non-null view and returns the
 * builder for chaining. build() requires that view() has run, then creates a ViewInjector from the
 * application component.
 */
package app.di;

import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.internal.Preconditions;

/**
 * Builds the component of one view inside its activity's component.
 */
public final class ViewComponentBuilder implements dagger.hilt.android.internal.builders.ViewComponentBuilder {
    public final ApplicationComponentImpl applicationComponent;
    public final ViewModelComponentImpl viewModelComponent;
    public final ActivityComponentImpl activityComponent;
    public View view;

    public ViewComponentBuilder(ApplicationComponentImpl applicationComponent, ViewModelComponentImpl viewModelComponent, ActivityComponentImpl activityComponent) {
        this.applicationComponent = applicationComponent;
        this.viewModelComponent = viewModelComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public ViewComponentBuilder view(View view) {
        // checkNotNull throws on a null argument, so the field is only ever set to a real view.
        this.view = Preconditions.checkNotNull(view);
        return this;
    }

    @Override
    public ViewComponent build() {
        // Throws if view() was never called. The view-model and activity components are held but
        // not passed to the injector.
        Preconditions.checkBuilderRequirement(view, View.class);
        return new ViewInjector(applicationComponent);
    }
}
