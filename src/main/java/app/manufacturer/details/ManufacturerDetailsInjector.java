package app.manufacturer.details;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface ManufacturerDetailsInjector {
    void g();
}
