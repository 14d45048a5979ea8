package com.app.tgtg.model.remote.payment.response

/** The outcome of loading the ways to pay for an item. */
enum class PaymentMethodsState {
    ERROR,
    READY,
    NO_PAYMENT_METHODS,
    COUNTRY_NOT_SUPPORTED
}
