package app.settings;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface PaymentInjector {
    void q();
}
