/*
 * Implements MainDataSource by handing each call to one collaborator in a single expression, with
 * no caching or retries. Network calls go through the user, app and voucher repositories, and
 * changed orders through the order repository. The push token comes from AppConfig, location
 * permission from the permission router and notification state from NotificationManagerCompat.
 * Exceptions from those collaborators reach the caller unchanged.
 */
package app.main

import androidx.core.app.NotificationManagerCompat
import app.gateway.FeatureFlags
import app.gateway.OrderRepository
import order.dao.AppConfig
import order.dao.ErrorSettingsRouter
import app.repositories.AppRepository
import app.repositories.UserRepository
import app.repositories.VoucherRepository
import com.app.tgtg.model.remote.PushToken
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherList
import okhttp3.ResponseBody
import retrofit2.Response
import com.app.tgtg.model.remote.Order

class MainDataSourceImpl(
    private val appRepository: AppRepository,
    private val userRepository: UserRepository,
    private val voucherRepository: VoucherRepository,
    private val locationManager: ErrorSettingsRouter,
    private val orderRepository: OrderRepository,
    featureFlags: FeatureFlags,
    private val appConfig: AppConfig,
    private val notificationManager: NotificationManagerCompat
) : MainDataSource {

    /**
     * Sending a login code calls the user API's confirmEmail, and the raw Retrofit response is
     * returned, so HTTP failures show up as an unsuccessful response rather than an exception.
     */
    override suspend fun sendLoginCode(email: String): Response<ResponseBody> =
        userRepository.api.confirmEmail(email)

    override suspend fun getUserSettings(): UserSettings =
        appRepository.api.getUserSettings()

    override suspend fun getVouchers(): VoucherList =
        voucherRepository.getVouchers()

    override suspend fun getCachedUser(): Pair<List<Order>, List<Order>> =
        orderRepository.collectChangedOrders()

    override fun hasLocationPermission(): Boolean =
        locationManager.getPermissionState().isGranted()

    override suspend fun getVoucherDetails(id: String): VoucherDetails =
        voucherRepository.getVoucherDetails(id)

    /**
     * The bare token string is wrapped in a PushToken body before being posted through the app
     * API.
     */
    override suspend fun registerPushToken(pushToken: String): Response<ResponseBody> =
        appRepository.api.savePushToken(PushToken(pushToken))

    override suspend fun getPushToken(): String? =
        appConfig.fetchPushToken()

    override fun notificationsEnabled(): Boolean =
        notificationManager.areNotificationsEnabled()
}
