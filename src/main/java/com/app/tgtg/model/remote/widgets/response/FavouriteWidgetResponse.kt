package com.app.tgtg.model.remote.widgets.response

import com.app.tgtg.model.remote.item.response.Item
import kotlinx.serialization.Serializable

/** The user's favourites for the home-screen widgets. */
@Serializable
data class FavouriteWidgetResponse(val items: List<Item> = emptyList())
