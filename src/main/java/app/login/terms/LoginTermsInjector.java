package app.login.terms;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface LoginTermsInjector {
    void f();
}
