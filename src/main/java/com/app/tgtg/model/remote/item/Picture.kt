/*
 * A picture's id and URL; java.io.Serializable lets it nest inside the other Serializable models.
 */
package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

@Serializable
data class Picture(
    val pictureId: String? = null,
    val currentUrl: String? = null
) : java.io.Serializable
