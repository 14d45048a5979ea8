package app.di;

import components.ComponentBuilder;

/**
 * Holds only the application and view-model components; both are final and are set in the
 * constructor.
 */
public final class ViewModelComponentBuilder implements ComponentBuilder {
    public final ApplicationComponentImpl applicationComponent;
    public final ViewModelComponentImpl viewModelComponent;

    public ViewModelComponentBuilder(ApplicationComponentImpl applicationComponent, ViewModelComponentImpl viewModelComponent) {
        this.applicationComponent = applicationComponent;
        this.viewModelComponent = viewModelComponent;
    }
}
