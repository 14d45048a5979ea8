/*
 * Declares the data calls the main screen relies on: sending a login code, user settings, vouchers
 * and their details, changed orders, location and notification checks, and fetching and
 * registering the push token. Suspend members do I/O, while the plain Boolean members answer
 * synchronously.
 */
package app.main

import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherList
import okhttp3.ResponseBody
import retrofit2.Response
import com.app.tgtg.model.remote.Order

interface MainDataSource {
    suspend fun sendLoginCode(email: String): Response<ResponseBody>
    suspend fun getUserSettings(): UserSettings
    suspend fun getVouchers(): VoucherList
    /**
     * The active orders and the orders whose collection changed since they were stored.
     */
    suspend fun getCachedUser(): Pair<List<Order>, List<Order>>
    /**
     * Not a suspend function, unlike most members; it reads the current permission state without
     * suspending.
     */
    fun hasLocationPermission(): Boolean
    suspend fun getVoucherDetails(id: String): VoucherDetails
    suspend fun registerPushToken(pushToken: String): Response<ResponseBody>
    suspend fun getPushToken(): String?
    fun notificationsEnabled(): Boolean
}
