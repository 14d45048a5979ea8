/*
 * Reads the app settings JSON; any missing field falls back to its default, null for most, false
 * for showCardIssueWarning.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Settings of the app for the user's country, served without a login (app_settings).
 */
@Serializable
data class AppSettings(
    val countries: List<Country>? = null,
    val termsUrl: String? = null,
    val privacyUrl: String? = null,
    val thirdPartiesUrl: String? = null,
    val manufacturerTermsUrl: String? = null,
    val phoneCountryCodeSuggestion: String? = null,
    val panicMessage: String? = null,
    val bankTransactionFee: Double? = null,
    val showCardIssueWarning: Boolean = false,
    @SerialName("instagramUrl") private val instagram: String? = null
) {
    /**
     * The JSON key instagramUrl fills the private instagram field, and this getter is its only way
     * out.
     */
    fun getInstagramUrl(): String? = instagram
}
