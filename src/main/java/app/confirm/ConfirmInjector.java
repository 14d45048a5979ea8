package app.confirm;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface ConfirmInjector {
    void M();
}
