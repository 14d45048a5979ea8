package app.postpurchase.success;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface PostPurchaseInjector {
    void m();
}
