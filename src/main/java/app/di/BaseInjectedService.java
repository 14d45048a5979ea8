package app.di;

/**
 * Empty abstract base. Subclasses supply all methods of both listed interfaces.
 */
public abstract class BaseInjectedService implements hk.d_2.a_2, kk.a_2 {
}
