/*
 * One country in the app settings, with its own terms and privacy links.
 */
package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class Country(
    val iso: String? = null,
    val displayName: String = "",
    val termsUrl: String? = null,
    val privacyUrl: String? = null
)
