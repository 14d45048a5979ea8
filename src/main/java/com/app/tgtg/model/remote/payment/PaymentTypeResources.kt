package com.app.tgtg.model.remote.payment

import com.app.tgtg.R

/** The name of this way to pay, as the payment-options list titles it. */
val PaymentType.titleResId: Int
    get() = when (this) {
        PaymentType.CREDITCARD -> R.string.payment_type_creditcard
        PaymentType.FAKE_DOOR -> R.string.payment_type_other
        PaymentType.GOOGLEPAY -> R.string.payment_type_googlepay
        PaymentType.VOUCHER -> R.string.payment_type_voucher
        PaymentType.VIPPS -> R.string.payment_type_vipps
        PaymentType.MBWAY -> R.string.payment_type_mbway
        PaymentType.IDEAL -> R.string.payment_type_ideal
        PaymentType.VENMO -> R.string.payment_type_venmo
        PaymentType.BLIK -> R.string.payment_type_blik
        PaymentType.PAYPAL -> R.string.payment_type_paypal
        PaymentType.BCMCCARD -> R.string.payment_type_bcmccard
        PaymentType.TWINT -> R.string.payment_type_twint
        PaymentType.BCMCMOBILE -> R.string.payment_type_bcmcmobile
    }

/** The icon of this way to pay (a fake door brings its own from the server): cards, wallets and apps, banks, vouchers. */
val PaymentType.iconResId: Int?
    get() = when (this) {
        PaymentType.FAKE_DOOR -> null
        PaymentType.CREDITCARD, PaymentType.BCMCCARD -> R.drawable.payment_option_icon
        PaymentType.IDEAL -> R.drawable.payment_icon_bank
        PaymentType.VOUCHER -> R.drawable.payment_icon_voucher
        else -> R.drawable.payment_icon_wallet
    }

/** How a voucher reads in the payment-options list and on the pay button: its kind and how many bags it still pays for. */
fun RecurringInfo.getDisplayValue(type: PaymentType): String =
    "${type.name.lowercase().replaceFirstChar { it.uppercase() }} (${itemsLeft ?: 0})"
