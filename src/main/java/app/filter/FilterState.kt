package app.filter

import android.os.Parcel
import android.os.Parcelable
import com.app.tgtg.model.remote.jsonParcelCreator
import com.app.tgtg.model.remote.writeJson
import filters.DietCategory
import filters.FoodCategory
import kotlinx.serialization.Serializable

/**
 * The Browse tab's filters: hide sold out, food categories, diets, a collection window (minutes of
 * the day, 0:00-24:00 = no window) and the search text; when opened from a Discover bucket, that
 * bucket ([bucketId], its [bucketTitle] and the page it asked for, [viewMode] "seelist"/"seemap").
 * Saved by AppPreferences.saveFilterState and kept in FilterManager.
 */
@Serializable
class FilterState(
    var hideSoldOut: Boolean = false,
    var foodCategories: MutableList<FoodCategory> = mutableListOf(),
    var dietCategories: MutableList<DietCategory> = mutableListOf(),
    var startHour: Int = 0,
    var startMinute: Int = 0,
    var endHour: Int = 24,
    var endMinute: Int = 0,
    var searchText: String = "",
    var bucketId: String = "",
    var bucketTitle: String = "",
    var viewMode: String = "",
) : Parcelable {

    /** The food categories as the filter screen names them. */
    val categories: MutableList<FoodCategory>
        get() = foodCategories

    /** The diets as the filter screen names them. */
    val diets: MutableList<DietCategory>
        get() = dietCategories

    /** The bucket's chip text. */
    val bucketLabel: String
        get() = bucketTitle

    /** The search text as the Discover search field names it. */
    var userInput: String
        get() = searchText
        set(value) {
            searchText = value
        }

    fun hasSearchText(): Boolean = searchText.isNotBlank()

    fun hasTimeFilter(): Boolean = startHour * 60 + startMinute != 0 || endHour * 60 + endMinute != 24 * 60

    fun hasActiveFilters(): Boolean =
        hideSoldOut || foodCategories.isNotEmpty() || dietCategories.isNotEmpty() || hasTimeFilter() || bucketId.isNotEmpty()

    /** An independent copy: editing it (its lists too) leaves this state as it is. */
    fun copy(): FilterState = FilterState(
        hideSoldOut, foodCategories.toMutableList(), dietCategories.toMutableList(),
        startHour, startMinute, endHour, endMinute, searchText, bucketId, bucketTitle, viewMode,
    )

    /** The state as an intent extra. */
    fun toExtra(): Parcelable = copy()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeJson(serializer(), this)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterState> = jsonParcelCreator(serializer())
    }
}
