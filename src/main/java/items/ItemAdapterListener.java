package items;

/**
 * Injects a screen that has nothing to inject; the fragment component implements it.
 */
public interface ItemAdapterListener {
    void k();
}
