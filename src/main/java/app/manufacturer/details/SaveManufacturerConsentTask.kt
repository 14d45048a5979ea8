package app.manufacturer.details

import androidx.fragment.app.HttpErrors
import com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel
import com.app.tgtg.model.remote.manufacturer.request.TermsAndConditionsType
import com.app.tgtg.model.remote.manufacturer.request.UpdateConsentRequest
import logging.AppLogger
import order.dao.UserManager
import auth.TokenRefresher

/**
 * A valid token is made sure of before the first attempt. On a 401 with a successful refresh the
 * request is sent once more; failures are logged.
 */
suspend fun saveManufacturerConsent(model: FragmentManufacturerViewModel) {
    TokenRefresher.ensureValidToken()
    val userRepository = model.userRepository

    try {
        // The consent carries the user's manufacturer terms version, or 0 when the user data holds
        // none.
        val request = UpdateConsentRequest(
            TermsAndConditionsType.MANUFACTURER,
            UserManager.getUserData().manufacturerTermsVersion ?: 0
        )
        userRepository.updateConsent(request)
    } catch (e: Exception) {
        AppLogger.error("error saving mnu user consent, e = ${e.message}")
        // on a 401 the token is refreshed and the request sent once more
        if (HttpErrors.hasStatusCode(401, e) && TokenRefresher.refreshToken(e)) {
            try {
                val request = UpdateConsentRequest(
                    TermsAndConditionsType.MANUFACTURER,
                    UserManager.getUserData().manufacturerTermsVersion ?: 0
                )
                userRepository.updateConsent(request)
            } catch (e: Exception) {
                AppLogger.error("error saving mnu user consent, e = ${e.message}")
            }
        }
    }
}
