/*
 * Every field is optional and mutable, so a form can fill the address piece by piece. The class
 * goes into Android parcels through writeJson and jsonParcelCreator, both given the same generated
 * serializer, so a new field needs no parcel code of its own. It is also java.io.Serializable, so
 * it can be put into a Bundle either way.
 */
package com.app.tgtg.model.remote.user.requests

import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.model.remote.jsonParcelCreator
import com.app.tgtg.model.remote.writeJson
import kotlinx.serialization.Serializable

/** A delivery address with the contact details of the person it goes to. */
@Serializable
data class UserAddress(
    var name: String? = null,
    var email: String? = null,
    var phoneCountryCode: String? = null,
    var phone: String? = null,
    var address1: String? = null,
    var address2: String? = null,
    var city: String? = null,
    var state: String? = null,
    var postalCode: String? = null,
    var country: String? = null,
    var streetName: String? = null,
    var houseNumber: String? = null,
    var houseNumberAddition: String? = null
) : Parcelable, java.io.Serializable {
    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Flags are ignored; the whole object goes through the serializer, and CREATOR must read it
     * back with the same one.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeJson(serializer(), this)

    companion object {
        // @JvmField makes CREATOR a static field, which is where Android looks for a Parcelable's
        // creator.
        @JvmField
        val CREATOR: Parcelable.Creator<UserAddress> = jsonParcelCreator(serializer())
    }
}
