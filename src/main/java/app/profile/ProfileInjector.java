package app.profile;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface ProfileInjector {
    void o();
}
