/*
 * Gives DescriptionModuleView the application's cached ExperimentUtils, so all description views
 * share one instance; the first injection builds it along with the UserRepository it depends on.
 */
package app.di;

import com.app.tgtg.activities.itemview.modules.DescriptionModuleView;

public final class ViewInjector extends BaseInjectedView {
    public final ApplicationComponentImpl applicationComponent;

    public ViewInjector(ApplicationComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;
    }

    @Override
    public final void injectDescriptionModuleView(DescriptionModuleView instance) {
        instance.experimentUtils = applicationComponent.experimentUtilsProvider.get();
    }
}
