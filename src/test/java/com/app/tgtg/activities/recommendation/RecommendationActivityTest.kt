package com.app.tgtg.activities.recommendation

import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ProcessLifecycleOwner
import com.app.tgtg.AppLifecycleListener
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

/**
 * A user who saved preferences before edits them: the edit enables saving, the save reaches the server, and at the
 * next process start the saved choice comes back from the server to the screen.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendationActivityTest : ServerTest() {

    /** The screen as Discover opens it. */
    private lateinit var controller: org.robolectric.android.controller.ActivityController<RecommendationActivity>

    private fun open(): RecommendationActivity {
        val intent = Intent(context, RecommendationActivity::class.java).putExtra("IS_FROM_DISCOVER", true)
        controller = Robolectric.buildActivity(RecommendationActivity::class.java, intent).setup()
        return controller.get()
    }

    @Test
    fun anEditOfSavedPreferencesCanBeSavedAndComesBackAtTheNextStart() {
        UserManager.itemPreferences = UserItemPreferences(true, mutableListOf("MEAL"))
        AppPreferences.usersettings.edit().putBoolean(userId + "recommendationPreferencesSaved", true).commit()
        val screen = open()
        val save = screen.findViewById<Button>(R.id.btnPositive)
        assertEquals(false, save.isEnabled)

        // The third tile: groceries; a turned screen keeps the edit.
        screen.findViewById<ViewGroup>(R.id.categoryContent).getChildAt(2).performClick()
        assertEquals(listOf("MEAL"), UserManager.getPreferences().itemCategories)
        assertEquals(true, save.isEnabled)
        val turned = controller.recreate().get()
        val saveAgain = turned.findViewById<Button>(R.id.btnPositive)
        assertEquals(true, saveAgain.isEnabled)

        saveAgain.performClick()
        waitFor { devServer.accountDesk.itemPreferences(userId) != null }
        assertEquals(listOf("MEAL", "GROCERIES"), devServer.accountDesk.itemPreferences(userId)!!.itemCategories)

        // A new process: the in-memory copy is gone, and the process start syncs the account from the server.
        UserManager.itemPreferences = null
        AppLifecycleListener(context).onStart(ProcessLifecycleOwner.get())
        waitFor { UserManager.itemPreferences != null }
        val tiles = open().findViewById<ViewGroup>(R.id.categoryContent)
        assertEquals(listOf(true, false, true, false), (0 until 4).map { tiles.getChildAt(it).isSelected })
    }
}
