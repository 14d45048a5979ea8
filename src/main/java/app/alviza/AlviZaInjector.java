package app.alviza;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface AlviZaInjector {
    void J();
}
