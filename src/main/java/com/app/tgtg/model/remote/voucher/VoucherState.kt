package com.app.tgtg.model.remote.voucher

import kotlinx.serialization.Serializable

@Serializable
enum class VoucherState {
    PENDING,
    ACTIVE,
    EXPIRED
}
