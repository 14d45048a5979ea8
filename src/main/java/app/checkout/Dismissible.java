/*
 * Declares a single dismiss() call for objects that can be closed.
 */
package app.checkout;

public interface Dismissible {
    public abstract void dismiss();
}
