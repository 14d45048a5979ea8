/*
 * The kind of terms being consented to; MANUFACTURER is the only constant.
 */
package com.app.tgtg.model.remote.manufacturer.request

import kotlinx.serialization.Serializable

@Serializable
enum class TermsAndConditionsType {
    MANUFACTURER
}
