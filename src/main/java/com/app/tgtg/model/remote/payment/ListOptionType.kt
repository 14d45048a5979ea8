package com.app.tgtg.model.remote.payment

/** A row of the payment-options list: a way to pay, or the header above the other ways; [itemType] is the row's view type. */
enum class ListOptionType(val itemType: Int) {
    PAYMENT_OPTION(0),
    HEADER(1)
}
