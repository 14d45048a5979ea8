package app.contactus;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface ContactUsInjector {
    void O();
}
