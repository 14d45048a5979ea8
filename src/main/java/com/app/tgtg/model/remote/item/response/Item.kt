/*
 * Keeps Item parcelable by writing it as JSON. writeToParcel hands the class's own serializer to
 * writeJson, and CREATOR reads the data back through jsonParcelCreator with that same serializer.
 * Because both sides use the serializer, a field added to the constructor travels through a Parcel
 * without any separate parcel code.
 */
package com.app.tgtg.model.remote.item.response

import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.Picture
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.jsonParcelCreator
import com.app.tgtg.model.remote.writeJson
import kotlinx.serialization.Serializable

/**
 * An offer of a store. [isFirstItem] and [showAdditionalContentAfterLastItem] are set by the
 * lists that show it.
 */
@Serializable
data class Item(
    val information: ItemInformation = ItemInformation(),
    val store: StoreInformation = StoreInformation(),
    val logoPicture: Picture = Picture(),
    val displayName: String? = null,
    val pickupInterval: PickupInterval = PickupInterval(),
    val purchaseEnd: String? = null,
    val distance: Double = 0.0,
    val itemState: ItemState? = null,
    var favorite: Boolean = false,
    val itemsAvailable: Int? = null,
    val userPurchaseLimit: Int? = null,
    val isLastChange: Boolean = false,
    val itemIsNew: Boolean = false,
    var soldOutAt: String? = null,
    var isFirstItem: Boolean = false,
    var showAdditionalContentAfterLastItem: Boolean = false
) : Parcelable, model.ItemLoadResult {
    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeJson(serializer(), this)

    companion object {
        // @JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
        // expects to find it.
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = jsonParcelCreator(serializer())
    }
}
