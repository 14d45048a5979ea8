package com.app.tgtg.model.remote.discover.response

import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.R
import kotlinx.serialization.Serializable
import rows.BucketItem

/**
 * One bucket of the discover feed: [bucketType] (ITEM, STORE, ACTION, HEADER …) and
 * [displayType] tell how it is shown; the other fields are the texts and content of its kind.
 * As a feed row it renders as the horizontal bucket row.
 */
@Serializable
data class DiscoverBucket(
    val displayType: String = "",
    val bucketType: String = "",
    val title: String? = null,
    val subtext: String? = null,
    val spacer: String? = null,
    val button: String? = null,
    val bucketTitle: String? = null,
    val description: String? = null,
    val socialTitle: String? = null,
    val socialDescription: String? = null,
    val socialButton: String? = null,
    val jobContext: String? = null,
    val jobHeadline: String? = null,
    val ratingQuestion: String? = null,
    val ratingCollectedOn: String? = null,
    val ratingOrder: Order? = null,
    val donation: Item? = null,
    val fillerType: String? = null,
    val items: List<Item>? = null,
    val stores: List<StoreInformation>? = null,
    val actions: List<DiscoverBucket>? = null
) : BucketItem {
    /** A bucket of items is a feed row of its own: the horizontal bucket row. */
    override fun getLayoutFile(): Int = R.layout.discover_bucket_view
}
