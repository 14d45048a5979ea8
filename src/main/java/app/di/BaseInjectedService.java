/*
 * Abstract type joining Hilt's view-model factory entry point with view-model component markers.
 */
package app.di;

public abstract class BaseInjectedService implements dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.android.components.ViewModelComponent, dagger.hilt.internal.GeneratedComponent {
}
