/*
 * One integer score that can be changed; OrderRatingItem uses one for each part of its rating.
 */
package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

@Serializable
data class Rating(var score: Int)
