package com.app.tgtg.model.remote.payment

import kotlinx.serialization.Serializable

/** The kind of a payment method; its name is what the server sends and expects. */
@Serializable
enum class PaymentType {
    CREDITCARD,
    FAKE_DOOR,
    GOOGLEPAY,
    VOUCHER,
    VIPPS,
    MBWAY,
    IDEAL,
    VENMO,
    BLIK,
    PAYPAL,
    BCMCCARD,
    TWINT,
    BCMCMOBILE
}
