/*
 * Checks through Robolectric that FilterActivity edits its own copy of the filters. A click on the
 * sold-out checkbox followed by Close must leave FilterManager's shared state and the saved
 * preferences unchanged. A recreated screen must keep the click it had not applied. setUp runs
 * before each test, so every test starts from opened preferences and a FilterState built with
 * false.
 */
package com.app.tgtg.activities.filter

import android.app.Activity
import android.content.Context
import android.widget.CompoundButton
import app.filter.FilterState
import com.app.tgtg.R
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

/** The filter screen edits a copy of the filters; Close drops it (Apply: TabsTest, from the Browse tab). */
@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        openAppPreferences(context)
        // FilterManager keeps its state across tests, so it is reset here. The Close test checks
        // that hideSoldOut is still false, and that only proves something if it started false.
        FilterManager.filterState = FilterState(false)
    }

    @Test
    fun closeDropsTheEdits() {
        val closed = Robolectric.buildActivity(FilterActivity::class.java).setup().get()
        closed.findViewById<CompoundButton>(R.id.cbHideSoldOut).performClick()
        closed.findViewById<android.view.View>(R.id.closeButton).performClick()
        // RESULT_CANCELED together with isFinishing shows that Close ended the screen without
        // handing a result back to its caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).resultCode)
        assertTrue(closed.isFinishing)
        assertEquals(false, FilterManager.filterState.hideSoldOut)
        // null means nothing was written to preferences at all, not just that an earlier value was
        // kept.
        assertEquals(null, AppPreferences.loadFilterState())
    }

    @Test
    fun aTurnedScreenKeepsItsEdits() {
        val screen = Robolectric.buildActivity(FilterActivity::class.java).setup()
        screen.get().findViewById<CompoundButton>(R.id.cbHideSoldOut).performClick()
        // recreate destroys and rebuilds the activity as a rotation does, so a checked box after
        // it has to come from the saved instance state.
        screen.recreate()
        assertTrue(screen.get().findViewById<CompoundButton>(R.id.cbHideSoldOut).isChecked)
    }
}
