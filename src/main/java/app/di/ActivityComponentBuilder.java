/*
 * Hilt uses this builder to create an activity component. It is constructed with the application
 * and view-model parent components and receives the activity through activity(). build() then
 * checks that the activity was given before creating ActivityComponentImpl from the two parents.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.internal.Preconditions;

/**
 * Builds the component of one activity from the application and activity-retained components.
 */
public final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    public final ApplicationComponentImpl applicationComponent;
    public final ViewModelComponentImpl viewModelComponent;
    /**
     * Set only by activity(); build() fails while it is still null. The activity itself is not
     * handed to the created component.
     */
    public Activity activity;

    public ActivityComponentBuilder(ApplicationComponentImpl applicationComponent, ViewModelComponentImpl viewModelComponent) {
        this.applicationComponent = applicationComponent;
        this.viewModelComponent = viewModelComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
        // Null is rejected here with NullPointerException, so the field holds either nothing set
        // or a real activity.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
    }

    @Override
    public ActivityComponent build() {
        // Throws IllegalStateException when activity() was never called before build().
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityComponentImpl(applicationComponent, viewModelComponent);
    }
}
