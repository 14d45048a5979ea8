/*
 * A Robolectric test that the bottom bar swaps the fragment the navigator shows, that Back goes
 * from another tab straight to Discover, and that Back on Discover finishes the activity. The
 * activity is built on Discover with a saved location, and each step is polled with waitFor
 * because fragment changes land asynchronously.
 */
package com.app.tgtg.activities.main

import android.content.Intent
import app.browse.BrowseFragment
import app.common.DiscoverNavigationDialog.ScreenType
import app.discover2.DiscoverFragment
import app.item.adapter.FavouritesFragment
import app.main.MainNavigatorImpl
import com.app.tgtg.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import preferences.AppPreferences
import testsupport.ServerTest

/** The main screen as the app's graph injects it: the bar switches tabs and Back walks them as the presenter says. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : ServerTest() {

    @Test
    fun tabsSwitchAndBackWalksToDiscoverThenLeaves() {
        // This overload takes the location as a JSON string that also carries a place name.
        AppPreferences.saveLocation("""{"latitude":55.68,"longitude":12.57,"name":"Copenhagen"}""")
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.DISCOVER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { activity.navigator.getCurrentFragment() is DiscoverFragment }
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!

        // Setting selectedItemId runs the bar's selection listener as a tap would.
        bar.selectedItemId = R.id.item_favourites
        waitFor { activity.navigator.getCurrentFragment() is FavouritesFragment }
        bar.selectedItemId = R.id.item_browse
        waitFor { activity.navigator.getCurrentFragment() is BrowseFragment }

        // One Back from Browse goes straight to Discover, skipping Favourites, and the bar's
        // selection must follow to the Discover item.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.navigator.getCurrentFragment() is DiscoverFragment }
        assertEquals(R.id.item_discover, bar.selectedItemId)
        activity.onBackPressedDispatcher.onBackPressed()
        // A second Back, on Discover, leaves the screen, so the activity starts finishing.
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
