/*
 * Describes a query that lists items near a point, with paging, stock, favorite, search, category
 * and pickup-time filters. Callers fill the nested Builder, whose setters each store one value and
 * return the builder itself, and then call build, which passes every field by position to the
 * constructor. Any field left unset keeps the default from the constructor: null, false or an
 * empty list.
 */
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
    val searchPhrase: String? = null,
    /** The filters' food categories and diets (names of FoodCategory / DietCategory); empty for all. */
    val itemCategories: List<String> = emptyList(),
    val dietCategories: List<String> = emptyList(),
    /** The filters' collection window, "HH:mm" in the day; null for the whole day. */
    val pickupEarliest: String? = null,
    val pickupLatest: String? = null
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
        private var itemCategories: List<String> = emptyList()
        private var dietCategories: List<String> = emptyList()
        private var pickupEarliest: String? = null
        private var pickupLatest: String? = null

        fun setUserId(userId: String) = apply { this.userId = userId }

        fun setLocation(origin: LatLngInfo?) = apply { this.origin = origin }

        fun setRadius(radius: Double) = apply { this.radius = radius }

        fun setPageSize(pageSize: Int) = apply { this.pageSize = pageSize }

        fun setWithStockOnly(withStockOnly: Boolean) = apply { this.withStockOnly = withStockOnly }

        fun setSoldOutItemId(soldOutItemId: String) = apply { this.soldOutItemId = soldOutItemId }

        fun setFavoritesOnly(favoritesOnly: Boolean) = apply { this.favoritesOnly = favoritesOnly }

        fun setPage(page: Int) = apply { this.page = page }

        /**
         * A blank or whitespace-only phrase is stored as null, so no empty search text is sent.
         */
        fun setSearchPhrase(searchPhrase: String) = apply { this.searchPhrase = searchPhrase.ifBlank { null } }

        fun setCategories(itemCategories: List<String>, dietCategories: List<String>) = apply {
            this.itemCategories = itemCategories
            this.dietCategories = dietCategories
        }

        /** From [startHour]:[startMinute] to [endHour]:[endMinute]; 0:00 to 24:00 is the whole day. */
        fun setPickupWindow(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) = apply {
            // A window is stored only when it is narrower than the whole day. For 0:00 to 24:00, 0
            // > 0 and 1440 < 1440 are both false, so both fields stay null. For 6:30 to 22:00, 390
            // > 0 holds, and the fields become "06:30" and "22:00".
            if (startHour * 60 + startMinute > 0 || endHour * 60 + endMinute < 24 * 60) {
                // Each part is zero-padded to two digits, so hour 9 and minute 5 format as
                // "09:05".
                pickupEarliest = "%02d:%02d".format(startHour, startMinute)
                pickupLatest = "%02d:%02d".format(endHour, endMinute)
            }
        }

        /**
         * Arguments are given in the order of the constructor's parameters, so a field added or
         * moved in one place must be matched in the other.
         */
        fun build() = ListItemRequest(
            userId, origin, radius, pageSize, withStockOnly, soldOutItemId, favoritesOnly, page, searchPhrase,
            itemCategories, dietCategories, pickupEarliest, pickupLatest
        )
    }
}
