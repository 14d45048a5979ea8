package app.account;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface AccountInjector {
    void G();
}
