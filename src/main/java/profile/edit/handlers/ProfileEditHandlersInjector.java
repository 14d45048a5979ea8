package profile.edit.handlers;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface ProfileEditHandlersInjector {
    void w();
    void y();
    void z();
}
