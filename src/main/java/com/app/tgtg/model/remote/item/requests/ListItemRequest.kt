package com.app.tgtg.model.remote.item.requests

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

/** Lists items around [origin]; built through [Builder]. */
@Serializable
data class ListItemRequest(
    val userId: String? = null,
    val origin: LatLngInfo? = null,
    val radius: Double? = null,
    val pageSize: Int? = null,
    val withStockOnly: Boolean = false,
    val soldOutItemId: String? = null,
    val favoritesOnly: Boolean = false,
    val page: Int? = null,
    val searchPhrase: String? = null
) {
    class Builder {
        private var userId: String? = null
        private var origin: LatLngInfo? = null
        private var radius: Double? = null
        private var pageSize: Int? = null
        private var withStockOnly = false
        private var soldOutItemId: String? = null
        private var favoritesOnly = false
        private var page: Int? = null
        private var searchPhrase: String? = null

        fun setUserId(userId: String) = apply { this.userId = userId }

        fun setLocation(origin: LatLngInfo?) = apply { this.origin = origin }

        fun setRadius(radius: Double) = apply { this.radius = radius }

        fun setPageSize(pageSize: Int) = apply { this.pageSize = pageSize }

        fun setWithStockOnly(withStockOnly: Boolean) = apply { this.withStockOnly = withStockOnly }

        fun setSoldOutItemId(soldOutItemId: String) = apply { this.soldOutItemId = soldOutItemId }

        fun setFavoritesOnly(favoritesOnly: Boolean) = apply { this.favoritesOnly = favoritesOnly }

        fun setPage(page: Int) = apply { this.page = page }

        fun setSearchPhrase(searchPhrase: String) = apply { this.searchPhrase = searchPhrase.ifBlank { null } }

        fun build() = ListItemRequest(userId, origin, radius, pageSize, withStockOnly, soldOutItemId, favoritesOnly, page, searchPhrase)
    }
}
