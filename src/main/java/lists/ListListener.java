package lists;

/**
 * Injects the browse list fragment; implemented by the fragment component, which the screen's generated component manager returns.
 */
public interface ListListener {
    void inject();
}
