package app.repositories

import app.remote.api.TgtgApi
import auth.TokenRefresher
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherList
import order.dao.UserManager
import retrofit2.HttpException

/**
 * The signed-in user's vouchers. Every call checks the token first and, after a 401 with a
 * successful refresh, is sent once more.
 */
class VoucherRepository(val api: TgtgApi, private val userManager: UserManager) {

    suspend fun getVouchers(): VoucherList =
        withToken { api.listVouchers(VoucherListRequest(userManager.getUserId())) }

    suspend fun getVoucherDetails(voucherId: String): VoucherDetails =
        withToken { api.getVoucherDetails(voucherId, VoucherDetailRequest(userManager.getUserId())) }

    private suspend inline fun <T> withToken(call: () -> T): T {
        TokenRefresher.ensureValidToken()
        return try {
            call()
        } catch (e: Exception) {
            if (e is HttpException && e.code() == 401 && TokenRefresher.refreshToken()) {
                call()
            } else {
                throw e
            }
        }
    }
}
