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

/** The preferences card's edit button opens the recommendation screen from discover, for a result. */
@RunWith(RobolectricTestRunner::class)
class RecommendationPreferencesViewTest {

    @Test
    fun editButtonOpensTheRecommendationScreen() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).get()
        activity.setTheme(R.style.AppTheme)
        val view = RecommendationPreferencesView(activity)
        view.setDiscoverRow(EnablePreferencesItem(DiscoverBucket()))

        view.binding.btnEdit.performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecommendationActivity::class.java.name, started.intent.component!!.className)
        assertTrue(started.intent.getBooleanExtra("IS_FROM_DISCOVER", false))
        assertEquals(656, started.requestCode)
    }
}
