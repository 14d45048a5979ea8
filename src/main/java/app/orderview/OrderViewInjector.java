package app.orderview;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface OrderViewInjector {
    void l();
}
