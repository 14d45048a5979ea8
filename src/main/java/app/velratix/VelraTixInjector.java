package app.velratix;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface VelraTixInjector {
    void u();
}
