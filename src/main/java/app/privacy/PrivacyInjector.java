package app.privacy;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface PrivacyInjector {
    void n();
}
