package com.app.tgtg.model.remote.voucher

import kotlinx.serialization.Serializable

/** Whether a voucher holds only at the listed stores (WHITELIST) or everywhere but them. */
@Serializable
enum class FilterType {
    NONE,
    WHITELIST,
    BLACKLIST
}
