package app.checkout;

/**
 * The fragment component's injection of the two checkout sheets, which the sheets' Hilt bases
 * call once attached: execute() (ActionCallback) for the payment sheet CheckoutFragment, inject()
 * for the checkout sheet EmbeddedCheckoutFragment. Neither sheet has fields to inject.
 */
public interface CheckoutFragmentInjector extends ActionCallback {
    void inject();
}
