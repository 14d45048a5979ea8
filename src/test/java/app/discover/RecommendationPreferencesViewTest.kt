/*
 * Checks that the no-recommendation card's edit button starts RecommendationActivity for a result,
 * using a bare BaseActivity as host and Robolectric's record of started activities.
 */
package app.discover

import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.recommendation.RecommendationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The no-recommendation card's edit button opens the recommendation screen from discover, for a result (the preferences card's: DiscoverTabTest). */
@RunWith(RobolectricTestRunner::class)
class RecommendationPreferencesViewTest {

    /**
     * Pops the latest startActivityForResult call; it must carry IS_FROM_DISCOVER = true and
     * request code 656, the same code DiscoverTabTest expects from the preferences card.
     */
    private fun assertOpensTheRecommendationScreen(activity: BaseActivity) {
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecommendationActivity::class.java.name, started.intent.component!!.className)
        assertTrue(started.intent.getBooleanExtra("IS_FROM_DISCOVER", false))
        assertEquals(656, started.requestCode)
    }

    /**
     * Built without setup(), so no lifecycle runs; the app theme is set before the card's views
     * are inflated on it.
     */
    private fun host() = Robolectric.buildActivity(BaseActivity::class.java).get().apply { setTheme(R.style.AppTheme) }

    @Test
    fun noRecommendationCardEditOpensTheRecommendationScreen() {
        val activity = host()
        NoRecommendationView(activity).binding.btnEditRecommendation.performClick()
        assertOpensTheRecommendationScreen(activity)
    }
}
