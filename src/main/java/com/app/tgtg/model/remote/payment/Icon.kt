/*
 * An icon known only by its URL, which is null when the server omits it.
 */
package com.app.tgtg.model.remote.payment

import kotlinx.serialization.Serializable

@Serializable
data class Icon(val url: String? = null)
