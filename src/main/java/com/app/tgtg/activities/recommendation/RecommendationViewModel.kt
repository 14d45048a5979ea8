/*
 * Holds a user's item preferences for a recommendation screen and turns its lists into title-cased
 * strings for tracking. The four LiveData fields carry UserItemPreferences values to observers.
 * userItemPreferences must be assigned before any ForTracking method runs, because reading an
 * unset lateinit throws. Each ForTracking method lowercases every entry and uppercases its first
 * character using Locale.ROOT.
 */
package com.app.tgtg.activities.recommendation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import filters.FoodCategory
import com.app.tgtg.model.remote.UserItemPreferences
import app.repositories.UserRepository
import java.util.Locale

class RecommendationViewModel(val userRepository: UserRepository) : ViewModel() {

    val itemCategoriesLiveData = MutableLiveData<UserItemPreferences>()
    val dietCategoriesLiveData = MutableLiveData<UserItemPreferences>()
    val collectionTimesLiveData = MutableLiveData<UserItemPreferences>()
    val preferencesLiveData = MutableLiveData<UserItemPreferences>()

    lateinit var userItemPreferences: UserItemPreferences

    /** Whether the screen's copy was made yet (it outlives a rotation of the screen). */
    val hasPreferences: Boolean
        get() = ::userItemPreferences.isInitialized

    fun itemCategoriesForTracking(): ArrayList<String> {
        var ret = arrayListOf<String>()
        for (category in userItemPreferences.itemCategories)
        {
            var foodCategory: FoodCategory? = null
            // An entry that is null, or that matches no FoodCategory name ignoring case, is
            // skipped. The output comes from the enum's own name, so an entry "abc" matching a
            // constant ABC yields "Abc".
            category?.let{ it -> foodCategory = FoodCategory.values().firstOrNull { cat-> cat.name.equals(it, true) } }
            foodCategory?.let { it -> ret.add((it).name.lowercase(Locale.ROOT).replaceFirstChar { c -> c.titlecase(Locale.ROOT) }) }
        }
        return ret;
    }

    fun dietCategoriesForTracking(): ArrayList<String> {
        var ret = arrayListOf<String>()
        for (dietCategory in userItemPreferences.dietCategories)
        {
            // For example, "VEGAN" becomes "Vegan". Locale.ROOT keeps the casing the same whatever
            // the device language is.
            ret.add(dietCategory.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) })
        }
        return ret;
    }

    fun collectionTimesForTracking(): ArrayList<String> {
        var ret = arrayListOf<String>()
        for (timeRange in userItemPreferences.collectionTimeRanges)
        {
            ret.add(timeRange.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) })
        }
        return ret;
    }
}
