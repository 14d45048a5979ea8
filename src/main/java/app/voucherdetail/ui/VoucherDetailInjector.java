package app.voucherdetail.ui;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface VoucherDetailInjector {
    void v();
}
