/*
 * Holds the user's profile as read from JSON, with every field optional or defaulted.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * The user's profile (api/user/v1/).
 */
@Serializable
data class UserData(
    val userId: String? = null,
    var email: String? = null,
    val name: String? = null,
    var phoneNumber: String? = null,
    var phoneCountryCode: String? = null,
    val countryIso: String? = null,
    val manufacturerTermsVersion: Int? = null,
    var allowBasicDataCollection: Boolean = false,
    var allowMarketingDataCollection: Boolean = false,
    var wantsNewsletter: Boolean = false,
    var wantsPushNotifications: Boolean = false,
    val isBusiness: Boolean = false,
    val isUserEmailVerified: Boolean = false,
    val hasAnyVouchers: Boolean = false
) {
    /**
     * The property's getter is getWantsNewsletter; these functions offer the wantsNewsletter()
     * form as well, reading the same field.
     */
    fun wantsNewsletter(): Boolean = wantsNewsletter

    fun wantsPushNotifications(): Boolean = wantsPushNotifications
}
