package app.profile.edit;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface ProfileEditInjector {
    void p();
}
