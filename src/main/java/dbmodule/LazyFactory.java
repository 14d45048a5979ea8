package dbmodule;

/**
 * The database module of the application component: the DAOs come from the LocalDatabase it is given.
 */
public final class LazyFactory {
}
