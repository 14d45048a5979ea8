/*
 * Pages through the onboarding pager using its own buttons. The test opens HowDoesItWorkActivity
 * with IS_FROM_SIGN_UP false and checks that the pager holds four pages. It then steps forward and
 * back, and finally presses Skip. After each click it idles the main looper, so page changes and
 * the finishing that the click posts have run before the assertions read the pager or the
 * activity.
 */
package com.app.tgtg.activities.howdoesitwork

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.app.tgtg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import preferences.AppPreferences

/** The onboarding pages: Next and Back page through them, Skip leaves for the app. */
@RunWith(RobolectricTestRunner::class)
class HowDoesItWorkActivityTest {

    @Test
    fun pagesThroughAndSkips() {
        val context: Context = RuntimeEnvironment.getApplication()
        // Both preference stores are assigned before the activity is built, so they already exist
        // while it is set up.
        AppPreferences.appsettings = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
        AppPreferences.pin = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        // As the discover card and the how-it-works link open it.
        val intent = android.content.Intent(context, HowDoesItWorkActivity::class.java).putExtra("IS_FROM_SIGN_UP", false)
        val activity = Robolectric.buildActivity(HowDoesItWorkActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.onboardingViewPager)!!
        // The adapter's itemCount is the number of pages the user can reach with Next.
        assertEquals(4, pager.adapter!!.itemCount)

        activity.findViewById<View>(R.id.btnNext)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, pager.currentItem)
        // The Back button is expected to be visible once the pager has left page 0.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnBack)!!.visibility)
        activity.findViewById<View>(R.id.btnBack)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, pager.currentItem)

        // Skip is pressed while on page 0, so it has to work from the first page and not only from
        // the last.
        activity.findViewById<View>(R.id.btnSkip)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Skip closes it, back to the screen that opened it.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
