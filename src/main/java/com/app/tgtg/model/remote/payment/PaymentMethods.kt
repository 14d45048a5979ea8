/*
 * Lets PaymentMethods travel between Android components as JSON inside a Parcel. writeToParcel
 * writes the object with its own serializer, and CREATOR rebuilds it through jsonParcelCreator
 * with that same serializer. The nested RecurringInfo and PaymentIcons are serializable too, so
 * they are carried inside the same JSON.
 */
package com.app.tgtg.model.remote.payment

import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.model.remote.jsonParcelCreator
import com.app.tgtg.model.remote.writeJson
import kotlinx.serialization.Serializable

/**
 * A way to pay: [providerType] is e.g. adyenPaymentMethod or adyenSavedPaymentMethod (a saved
 * card, named by [cardIdentifier]); a voucher carries [recurringInfo].
 */
@Serializable
data class PaymentMethods(
    val paymentProvider: String? = null,
    val providerType: String? = null,
    val paymentType: PaymentType? = null,
    val cardIdentifier: String? = null,
    val adyenPayload: String? = null,
    val displayValue: String? = null,
    val recurringInfo: RecurringInfo? = null,
    val icons: PaymentIcons? = null,
    val cardStatus: CardStatus? = null,
    val isPreferred: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeJson(serializer(), this)

    companion object {
        // @JvmField makes CREATOR a static field, which is where Android's Parcelable lookup
        // expects to find it.
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethods> = jsonParcelCreator(serializer())
    }
}

/**
 * Voucher details; when itemsLeft is null, getDisplayValue shows 0.
 */
@Serializable
data class RecurringInfo(
    val recurringId: String? = null,
    val itemsLeft: Int? = null
)
