package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * Settings the server keeps for the logged-in user (user_settings).
 */
@Serializable
data class UserSettings(
    val brazeExternalId: String? = null,
    val myStoreUrl: String? = null,
    val countryIso: String? = null,
    var hasExpiredPaymentMethods: Boolean = false,
    val isBusiness: Boolean = false,
    val blogUrl: String? = null,
    val careersUrl: String? = null,
    val educationUrl: String? = null,
    val canShowBestBeforeExplainer: Boolean = false,
    val showManufacturerItems: Boolean = false
)
