package app.deeplink

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.filter.FilterState

/**
 * A deep link taken apart (DeepLinkActivity parses it, SplashActivity routes on it). The link's
 * path names the destination: its first segment ([action], also read as [type]) and second
 * ([subAction], also read as [mapType]); [type] joins them as the routing knows them, e.g.
 * "receipts/details" → "receiptsdetails", "discover/bucket" stays "discover/bucket", "stores/map"
 * is "stores" with map type "map". [value] is the next segment or the "id"/"value"/"token"
 * parameter; [source] the "source" parameter (the e-mail of a login link); [userId] the "userId"
 * parameter; [listPosition] the "position" parameter; [filterState] the search ("q") of a
 * "stores/filter" link.
 */
class DeepLinkPayload(
    var type: String? = null,
    var mapType: String? = null,
    var value: String = "",
    var source: String? = null,
    var userId: String? = null,
    var listPosition: Int? = null,
    var filterState: FilterState? = null
) : Parcelable {

    /** The link's first path segment. */
    val action: String?
        get() = segments.getOrNull(0)

    /** The link's second path segment. */
    val subAction: String?
        get() = segments.getOrNull(1)

    private var segments: List<String> = emptyList()

    /** Fills this payload from [uri]; a custom-scheme link's host is its first segment. */
    fun parse(uri: Uri) {
        val web = uri.scheme == "http" || uri.scheme == "https"
        segments = (if (web) emptyList() else listOfNotNull(uri.host)) + uri.pathSegments
        val first = segments.getOrNull(0)
        val second = segments.getOrNull(1)
        // "store" joins only "collaboration": store/<id> names a store.
        val joined = first in JOINED && (first != "store" || second == "collaboration")
        type = when {
            first == null -> "root"
            second == null -> first
            first == "stores" && (second == "map" || second == "list") -> first
            joined -> first + second
            first in SLASHED -> "$first/$second"
            else -> first
        }
        // The segments that name the destination: a second one joins the type or is the map type.
        val used = if (second != null && (joined || first in SLASHED || first == "settings")) 2 else 1
        mapType = uri.getQueryParameter("view") ?: second
        value = segments.getOrNull(used) ?: uri.getQueryParameter("id") ?: uri.getQueryParameter("value")
            ?: uri.getQueryParameter("token") ?: ""
        source = uri.getQueryParameter("source") ?: uri.getQueryParameter("email")
        userId = uri.getQueryParameter("userId")
        listPosition = uri.getQueryParameter("position")?.toIntOrNull()
        filterState = if (type == "storesfilter") FilterState(searchText = uri.getQueryParameter("q").orEmpty()) else null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(mapType)
        parcel.writeString(value)
        parcel.writeString(source)
        parcel.writeString(userId)
        parcel.writeValue(listPosition)
        parcel.writeParcelable(filterState, flags)
        parcel.writeStringList(segments)
    }

    override fun describeContents(): Int = 0

    companion object {
        /** Links whose two first segments make one type without a slash ("receiptsdetails"). */
        private val JOINED = setOf("receipts", "stores", "unlock", "store", "campaign")

        /** Links whose type keeps the slash ("discover/bucket"). */
        private val SLASHED = setOf("discover", "me", "contactus", "login")

        @JvmField
        val CREATOR = object : Parcelable.Creator<DeepLinkPayload> {
            override fun createFromParcel(parcel: Parcel): DeepLinkPayload {
                val payload = DeepLinkPayload(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString().orEmpty(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readValue(Int::class.java.classLoader) as Int?,
                    parcel.readParcelable(FilterState::class.java.classLoader)
                )
                payload.segments = parcel.createStringArrayList().orEmpty()
                return payload
            }

            override fun newArray(size: Int): Array<DeepLinkPayload?> = arrayOfNulls(size)
        }
    }
}
