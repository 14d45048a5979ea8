/*
 * Builds an export request from the given email, the push token and the advertising id, then
 * returns userRepository's result. The id is sent only when ad tracking is not limited, and it is
 * null if the lookup fails for any reason.
 */
package app.alviza

import android.content.Context
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaViewModel
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import com.google.android.gms.ads.identifier.AdvertisingIdClient

suspend fun AlviZaViewModel.exportUserDataCoroutine(context: Context, emailAddress: String): Any? {
    val authToken = deviceInfoProvider.fetchPushToken()
    var advertisingId: String? = null
    try {
        val info: AdvertisingIdClient.Info? =
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        if (info?.isLimitAdTrackingEnabled == false)
            advertisingId = info.id

    } catch (e: Exception) {
        // advertising id stays null when it is unavailable
    }

    var exportUserRequest = ExportUserRequest(emailAddress, advertisingId, authToken)
    return userRepository.exportUserData(exportUserRequest)
}
