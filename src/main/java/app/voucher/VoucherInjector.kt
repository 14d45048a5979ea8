package app.voucher

/**
 * Implemented by the activity component: injects the add-voucher screen, which has no injected
 * fields.
 */
interface VoucherInjector {
    fun onVoucherReady()
}
