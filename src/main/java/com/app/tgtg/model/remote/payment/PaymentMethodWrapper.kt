package com.app.tgtg.model.remote.payment

/** One row of the payment-options list: [paymentMethods] to choose, or none for a header row. */
class PaymentMethodWrapper(val paymentMethods: PaymentMethods?, val type: ListOptionType) {
    val itemType: Int
        get() = type.itemType
}
