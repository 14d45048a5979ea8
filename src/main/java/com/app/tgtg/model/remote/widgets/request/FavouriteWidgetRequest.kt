/*
 * Body of an optional user id and an optional origin position, both null by default.
 */
package com.app.tgtg.model.remote.widgets.request

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

@Serializable
data class FavouriteWidgetRequest(val userId: String? = null, val origin: LatLngInfo? = null)
