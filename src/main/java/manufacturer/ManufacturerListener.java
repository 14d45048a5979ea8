package manufacturer;

/**
 * Injects a screen that has nothing to inject; the fragment component implements it.
 */
public interface ManufacturerListener {
    void l();
}
