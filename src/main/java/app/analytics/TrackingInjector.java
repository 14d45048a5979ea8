package app.analytics;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface TrackingInjector {
    void K();
}
