package com.app.tgtg.activities.recommendation

import android.view.ViewGroup
import android.widget.Button
import com.app.tgtg.R
import com.app.tgtg.model.remote.UserItemPreferences
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import preferences.AppPreferences
import testsupport.ServerTest

/** A user who saved preferences before edits them: the edit enables saving, and the save reaches the server. */
@RunWith(RobolectricTestRunner::class)
class RecommendationActivityTest : ServerTest() {

    @Test
    fun anEditOfSavedPreferencesCanBeSavedAndReachesTheServer() {
        UserManager.itemPreferences = UserItemPreferences(true, mutableListOf("MEAL"))
        AppPreferences.usersettings.edit().putBoolean(userId + "recommendationPreferencesSaved", true).commit()
        val screen = Robolectric.buildActivity(RecommendationActivity::class.java).setup().get()
        val save = screen.findViewById<Button>(R.id.btnPositive)
        assertEquals(false, save.isEnabled)

        // The third tile: groceries.
        screen.findViewById<ViewGroup>(R.id.categoryContent).getChildAt(2).performClick()
        assertEquals(listOf("MEAL"), UserManager.getPreferences().itemCategories)
        assertEquals(true, save.isEnabled)

        save.performClick()
        waitFor { devServer.accountDesk.itemPreferences(userId) != null }
        assertEquals(listOf("MEAL", "GROCERIES"), devServer.accountDesk.itemPreferences(userId)!!.itemCategories)
    }
}
