/*
 * Creates the activity-retained component from the application component alone. build() takes no
 * further input and returns a new ViewModelComponentImpl on each call.
 */
package app.di;

import dagger.hilt.android.components.ActivityRetainedComponent;

/**
 * Builds the activity-retained component, which outlives configuration changes of one activity.
 */
public final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    public final ApplicationComponentImpl applicationComponent;

    public ActivityRetainedComponentBuilder(ApplicationComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;
    }

    @Override
    public ActivityRetainedComponent build() {
        // Each call builds a separate instance; the builder keeps no reference to it.
        return new ViewModelComponentImpl(applicationComponent);
    }
}
