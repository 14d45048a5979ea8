package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

/** The store that offers an item. */
@Serializable
data class StoreInformation(
    val store_id: String = "",
    val storeNameAndBranch: String? = null,
    val storeLocation: StoreLocation? = null,
    val isManufacturer: Boolean? = null,
    val weCare: Boolean? = null
)
