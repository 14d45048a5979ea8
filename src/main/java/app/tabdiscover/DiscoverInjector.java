package app.tabdiscover;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface DiscoverInjector {
    void t();
}
