package morestuff;

/**
 * Injects a screen that has nothing to inject; the fragment component implements it.
 */
public interface MoreStuffListener {
    void m();
}
