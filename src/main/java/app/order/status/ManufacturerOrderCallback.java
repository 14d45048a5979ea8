/*
 * Implemented by the generated component and called once by ManufacturerOrderInjector.
 */
package app.order.status;

public interface ManufacturerOrderCallback {
    public void onOrderReady();
}
