package app.helpdesk.ui;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface HelpdeskFragmentInjector {
    void d();
}
