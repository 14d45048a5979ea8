/*
 * A rating with three required scores, plus a bag description that is optional and can be changed.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

@Serializable
data class OrderRatingItem(
    val overall: Rating,
    val content: Rating,
    val service: Rating,
    var bagContentsDescription: String? = null
)
