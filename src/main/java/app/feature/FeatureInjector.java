package app.feature;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface FeatureInjector {
    void b();
}
