package app.checkout.paymentstate;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface CheckoutInjector {
    void L();
}
