package app.more;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface MoreInjector {
    void i();
}
