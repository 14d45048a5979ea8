package screen;

/**
 * Injects a screen that has nothing to inject; the fragment component implements it.
 */
public interface ScreenListener {
    void i();
}
