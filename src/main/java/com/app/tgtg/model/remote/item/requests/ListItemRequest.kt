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
    val soldOutItemId: String? = null
) {
    class Builder {
        private var userId: String? = null
        private var origin: LatLngInfo? = null
        private var radius: Double? = null
        private var pageSize: Int? = null
        private var withStockOnly = false
        private var soldOutItemId: String? = null

        fun setUserId(userId: String) = apply { this.userId = userId }

        fun setLocation(origin: LatLngInfo?) = apply { this.origin = origin }

        fun setRadius(radius: Double) = apply { this.radius = radius }

        fun setPageSize(pageSize: Int) = apply { this.pageSize = pageSize }

        fun setWithStockOnly(withStockOnly: Boolean) = apply { this.withStockOnly = withStockOnly }

        fun setSoldOutItemId(soldOutItemId: String) = apply { this.soldOutItemId = soldOutItemId }

        fun build() = ListItemRequest(userId, origin, radius, pageSize, withStockOnly, soldOutItemId)
    }
}
