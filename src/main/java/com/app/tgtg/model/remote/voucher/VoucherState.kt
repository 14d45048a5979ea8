package com.app.tgtg.model.remote.voucher

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.app.tgtg.R
import kotlinx.serialization.Serializable

/** A voucher's state, with the banner text ([stateString]; PENDING's takes the start date) and colour. */
@Serializable
enum class VoucherState(@StringRes val stateString: Int, @ColorRes val bannerColor: Int) {
    PENDING(R.string.voucher_state_pending, R.color.voucher_banner_pending),
    ACTIVE(R.string.voucher_state_active, R.color.brand_green_dark),
    EXPIRED(R.string.voucher_state_expired, R.color.voucher_banner_expired)
}
