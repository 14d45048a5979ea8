/*
 * Contract for a single action that takes no arguments and returns nothing.
 */
package app.checkout;

public interface ActionCallback {
    void execute();
}
