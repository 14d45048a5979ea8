/*
 * Makes sure the token is valid, fetches the user settings and stores them in UserManager. A 401
 * triggers one retry after a token refresh. Any other failure is dropped without storing anything.
 */
package app.main

import auth.TokenRefresher
import order.dao.UserManager
import kotlin.coroutines.cancellation.CancellationException

/**
     * Refreshes the token, fetches the user settings and stores them.
     */
    internal suspend fun MainPresenter.getUpdatedUserSettings() {
        try {
            TokenRefresher.ensureValidToken()
            val userSettings = try {
                accountRepository.getUserSettings()
            } catch (e: Exception) {
                with(e) {
                    // Retry once after refreshing an expired token
                    if (isHttpStatus(401) && TokenRefresher.refreshToken(e)) {
                        accountRepository.getUserSettings()
                    } else {
                        throw e
                    }
                }
            }
            UserManager.setUserSettings(userSettings)
        } catch (e: Exception) {
            // A cancellation is rethrown so the coroutine still stops when it is cancelled.
            if (e is CancellationException) throw e
        }
    }
