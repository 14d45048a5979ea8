/*
 * Abstract type joining views.ViewListener with Hilt's view component markers.
 */
package app.di;

public abstract class BaseInjectedView implements views.ViewListener, dagger.hilt.android.components.ViewComponent, dagger.hilt.internal.GeneratedComponent {
}
