package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.repositories.UserRepository
import order.dao.UserManager
import preferences.AppPreferences

/**
 * The tracking consent: analytics (basic data collection) and marketing. A choice is kept under
 * the keys the app's start and the event tracking read, and sent with the user's profile.
 */
class TrackingConsentViewModel(
    val savedStateHandle: SavedStateHandle,
    private val userRepository: UserRepository,
    val consentScreenUuid: String,
    val deviceId: String
) : ViewModel() {

    val settings: AppPreferences.TrackingSettings get() = AppPreferences.trackingSettings()

    suspend fun saveConsent(analytics: Boolean, marketing: Boolean) {
        AppPreferences.prefs().edit()
            .putBoolean("isTrackingSettingsSaved", true)
            .putBoolean("allowBasicDataCollection", analytics)
            .putBoolean("allowMarketingDataCollection", marketing)
            .apply()
        val user = UserManager.currentUser()
        if (!user.userId.isNullOrEmpty()) {
            userRepository.updateUser(user.copy(allowBasicDataCollection = analytics, allowMarketingDataCollection = marketing))
        }
    }
}
