/*
 * Sends an account deletion request through userRepository and returns its result unchanged, which
 * may be null. The request carries the push token from deviceInfoProvider and the advertising id,
 * but the id is included only when the user has not limited ad tracking.
 */
package app.alviza

import android.content.Context
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaViewModel
import com.app.tgtg.model.remote.privacy.DeleteUserRequest
import com.google.android.gms.ads.identifier.AdvertisingIdClient

suspend fun AlviZaViewModel.deleteUserCoroutine(context: Context): Any? {
    val authToken = deviceInfoProvider.fetchPushToken()
    var advertisingId: String? = null
    try {
        val info: AdvertisingIdClient.Info? =
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        // A null info also leaves the id null.
        if (info?.isLimitAdTrackingEnabled == false)
            advertisingId = info.id

    } catch (e: Exception) {
        // advertising id stays null when it is unavailable
    }

    var deleteUserRequest = DeleteUserRequest(advertisingId, authToken)
    return userRepository.deleteUser(deleteUserRequest)
}
