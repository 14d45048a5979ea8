package com.app.tgtg.model.remote

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/*
 * Parcelable support for the server models that travel in intents and saved state: a model is
 * parcelled as its JSON text, through its own serializer.
 */
private val parcelJson = Json { ignoreUnknownKeys = true }

internal fun <T> Parcel.writeJson(serializer: KSerializer<T>, value: T) {
    writeString(parcelJson.encodeToString(serializer, value))
}

internal inline fun <reified T> jsonParcelCreator(serializer: KSerializer<T>): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T =
            parcelJson.decodeFromString(serializer, source.readString()!!)

        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }
