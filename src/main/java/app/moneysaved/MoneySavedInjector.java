package app.moneysaved;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface MoneySavedInjector {
    void h();
}
