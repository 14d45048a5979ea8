package app.main

import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherList
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.Serializable

interface MainDataSource {
    suspend fun sendLoginCode(email: String): Response<ResponseBody>
    suspend fun getUserSettings(): UserSettings
    suspend fun getVouchers(): VoucherList
    /**
     * Typed only as Serializable, so callers must cast to the concrete user type.
     */
    suspend fun getCachedUser(): Serializable
    fun hasLocationPermission(): Boolean
    suspend fun getVoucherDetails(id: String): VoucherDetails
    suspend fun registerPushToken(pushToken: String): Response<ResponseBody>
    /**
     * Nullable, so callers must handle a missing token.
     */
    suspend fun getPushToken(): String?
    fun notificationsEnabled(): Boolean
}
