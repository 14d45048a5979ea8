package app.manufacturer.details

import androidx.fragment.app.u0_2
import com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel
import com.app.tgtg.model.remote.manufacturer.request.TermsAndConditionsType
import com.app.tgtg.model.remote.manufacturer.request.UpdateConsentRequest
import logging.AppLogger
import order.dao.UserManager
import utils.TokenRefresher

/**
 * The token is refreshed before the first attempt. On a matched 401 with a successful refresh the
 * request is sent once more, and a failure there is only logged.
 */
suspend fun saveManufacturerConsent(model: FragmentManufacturerViewModel) {
    TokenRefresher.refreshToken()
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
        try {
            AppLogger.error("error saving mnu user consent, e = ${e.message}")
        } catch (e: Exception) {
            // on a 401 the token is refreshed and the request sent once more
            if (u0_2.a0(401, e)) {
                if (TokenRefresher.refreshTokenIfNeeded()) {
                    try {
                        val request = UpdateConsentRequest(
                            TermsAndConditionsType.MANUFACTURER,
                            UserManager.getUserData().manufacturerTermsVersion ?: 0
                        )
                        userRepository.updateConsent(request)
                    } catch (e: Exception) {
                        AppLogger.error("error saving mnu user consent, e = ${e.message}")
                    }
                } else throw e
            } else throw e
        }
    }
}
