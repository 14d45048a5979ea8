package com.app.tgtg.activities.filter

import android.app.Activity
import android.content.Context
import android.widget.CompoundButton
import app.filter.FilterState
import com.app.tgtg.R
import com.google.android.material.chip.ChipGroup
import filters.FoodCategory
import order.dao.FilterManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import testsupport.openAppPreferences

/** The filter screen edits a copy of the filters; Apply publishes and saves it, Close drops it. */
@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        openAppPreferences(context)
        FilterManager.filterState = FilterState(false)
    }

    private fun chip(activity: Activity, label: Int) =
        (0 until activity.findViewById<ChipGroup>(R.id.categoryContent).childCount)
            .map { activity.findViewById<ChipGroup>(R.id.categoryContent).getChildAt(it) as CompoundButton }
            .first { it.text == activity.getString(label) }

    @Test
    fun applySavesTheEditedFiltersAndCloseDropsThem() {
        val closed = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        closed.findViewById<CompoundButton>(R.id.cbHideSoldOut).performClick()
        closed.findViewById<android.view.View>(R.id.closeButton).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).resultCode)
        assertEquals(false, FilterManager.filterState.hideSoldOut)

        val activity = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        activity.findViewById<CompoundButton>(R.id.cbHideSoldOut).performClick()
        chip(activity, R.string.generic_category_meals).performClick()
        activity.findViewById<android.view.View>(R.id.btnPositive).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        assertEquals(true, FilterManager.filterState.hideSoldOut)
        assertEquals(listOf(FoodCategory.MEAL), FilterManager.filterState.foodCategories)
        val saved = AppPreferences.loadFilterState()!!
        assertEquals(true, saved.hideSoldOut)
        assertEquals(listOf(FoodCategory.MEAL), saved.foodCategories)
    }
}
