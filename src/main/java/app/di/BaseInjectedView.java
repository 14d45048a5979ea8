package app.di;

/**
 * Empty abstract base. Subclasses supply all methods of both listed interfaces.
 */
public abstract class BaseInjectedView implements views.ViewListener, kk.a_2 {
}
