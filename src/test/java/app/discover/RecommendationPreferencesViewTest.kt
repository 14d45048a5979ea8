package app.discover

import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rows.EnablePreferencesItem

/** The preferences card's and the no-recommendation card's edit buttons open the recommendation screen from discover, for a result. */
@RunWith(RobolectricTestRunner::class)
class RecommendationPreferencesViewTest {

    private fun assertOpensTheRecommendationScreen(activity: BaseActivity) {
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecommendationActivity::class.java.name, started.intent.component!!.className)
        assertTrue(started.intent.getBooleanExtra("IS_FROM_DISCOVER", false))
        assertEquals(656, started.requestCode)
    }

    private fun host() = Robolectric.buildActivity(BaseActivity::class.java).get().apply { setTheme(R.style.AppTheme) }

    @Test
    fun editButtonOpensTheRecommendationScreen() {
        val activity = host()
        val view = RecommendationPreferencesView(activity)
        view.setDiscoverRow(EnablePreferencesItem(DiscoverBucket()))

        view.binding.btnEdit.performClick()
        assertOpensTheRecommendationScreen(activity)
    }

    @Test
    fun noRecommendationCardEditOpensTheRecommendationScreen() {
        val activity = host()
        NoRecommendationView(activity).binding.btnEditRecommendation.performClick()
        assertOpensTheRecommendationScreen(activity)
    }
}
