/*
 * Voucher details as a serializable and parcelable model. Fields absent from the JSON fall back to
 * their defaults: a missing itemsLeft decodes to 0 and a missing filterType to NONE. Parcels carry
 * the object through writeJson, and CREATOR reads it back through jsonParcelCreator; both use the
 * generated serializer.
 */
package com.app.tgtg.model.remote.voucher.response

import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.model.remote.jsonParcelCreator
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.writeJson
import kotlinx.serialization.Serializable

@Serializable
data class VoucherDetails(
    val id: String? = null,
    val logo: String? = null,
    val name: String? = null,
    val state: VoucherState? = null,
    val validFrom: String? = null,
    val validTo: String? = null,
    val shortDescription: String? = null,
    val itemsLeft: Int = 0,
    val maxItemPrice: Price? = null,
    val offerUrl: String? = null,
    val termsLink: String? = null,
    val filterType: FilterType = FilterType.NONE,
    val countryId: String = ""
) : Parcelable {
    /**
     * No file descriptors inside, so 0.
     */
    override fun describeContents(): Int = 0

    /**
     * The flags are unused; writing and reading must share the serializer, or the parcel cannot be
     * read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeJson(serializer(), this)

    companion object {
        // Exposed as a static field, which is where Android finds the creator of a Parcelable.
        @JvmField
        val CREATOR: Parcelable.Creator<VoucherDetails> = jsonParcelCreator(serializer())
    }
}
