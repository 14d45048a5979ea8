package app.helpdesk.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.app.tgtg.model.remote.Order
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A help-centre section: its title, tracking name and questions; travels between the help screens
 * as the extra "faq". [selectedPos] is the question the user picked, [order] the order the help
 * is about, if any.
 */
@Serializable
class TopicSection(
    @StringRes val title: Int,
    val trackingId: String,
    val questions: List<TopicItem>
) : Parcelable {
    var order: Order? = null

    var selectedPos: Int? = null

    val name: String get() = trackingId

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(json.encodeToString(serializer(), this))
    }

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        @JvmField
        val CREATOR: Parcelable.Creator<TopicSection> = object : Parcelable.Creator<TopicSection> {
            override fun createFromParcel(source: Parcel): TopicSection =
                json.decodeFromString(serializer(), source.readString()!!)

            override fun newArray(size: Int): Array<TopicSection?> = arrayOfNulls(size)
        }
    }
}
