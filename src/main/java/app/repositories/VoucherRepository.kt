package app.repositories

import app.remote.api.TgtgApi
import auth.TokenRefresher
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherList
import order.dao.UserManager

/**
 * The signed-in user's vouchers. Every call checks the token first and, after a 401 with a
 * successful refresh, is sent once more.
 */
class VoucherRepository(val api: TgtgApi, private val userManager: UserManager) {

    suspend fun getVouchers(): VoucherList =
        TokenRefresher.withToken { api.listVouchers(VoucherListRequest(userManager.getUserId())) }

    /** Adds the voucher with [code]; the answer's state tells whether the server took it. */
    suspend fun addVoucher(code: String): AddVoucherResponse =
        TokenRefresher.withToken { api.addVoucher(AddVoucherRequest(code, userManager.getUserId())) }

    /** The stores a voucher's filter names. */
    suspend fun getStoreFilters(voucherId: String): VoucherFilterResponse =
        TokenRefresher.withToken { api.getVoucherStoreFilters(voucherId, VoucherFilterRequest(userManager.getUserId())) }

    suspend fun getVoucherDetails(voucherId: String): VoucherDetails =
        TokenRefresher.withToken { api.getVoucherDetails(voucherId, VoucherDetailRequest(userManager.getUserId())) }
}
