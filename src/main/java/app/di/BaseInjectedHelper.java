/*
 * Abstract type joining helper.Listener with Hilt's service component markers.
 */
package app.di;

public abstract class BaseInjectedHelper implements helper.Listener, dagger.hilt.android.components.ServiceComponent, dagger.hilt.internal.GeneratedComponent {
}
