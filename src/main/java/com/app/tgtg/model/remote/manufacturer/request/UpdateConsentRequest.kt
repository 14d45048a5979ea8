package com.app.tgtg.model.remote.manufacturer.request

import kotlinx.serialization.Serializable

/** Approves [version] of the terms of [type]. */
@Serializable
data class UpdateConsentRequest(val type: TermsAndConditionsType, val version: Int)
