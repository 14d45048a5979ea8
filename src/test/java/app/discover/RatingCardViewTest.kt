package app.discover

import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import preferences.AppPreferences
import app.bottomsheet.RatingBottomSheet
import base.BaseActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.order.OrderState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.view.View
import app.remote.api.ApiClientHolder
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rows.DiscoverBucketRow
import testsupport.ServerTest
import java.time.Duration

/** The feed's rating row shows the order to rate, and four stars then submit open the rating sheet. */
@RunWith(RobolectricTestRunner::class)
class RatingCardViewTest : ServerTest() {

    private val adapter = DiscoverAdapter()

    /** The feed's rating row for order R-7, bound by the feed's adapter in a list on screen. */
    private fun ratingCard(
        order: Order = Order(orderId = "R-7", state = OrderState.REDEEMED, storeName = "Corner Bakery", salesTaxes = arrayListOf())
    ): RatingCardView {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().visible().get()
        val bucket = DiscoverBucket(title = "How was your order?", button = "Rate", ratingOrder = order)
        val list = RecyclerView(activity).also { it.layoutManager = LinearLayoutManager(activity); activity.setContentView(it) }
        adapter.items.add(DiscoverBucketRow(bucket))
        list.adapter = adapter
        shadowOf(Looper.getMainLooper()).idle()
        return list.getChildAt(0) as RatingCardView
    }

    @Test
    fun ratingRowOpensTheRatingSheet() {
        val card = ratingCard()

        assertEquals("How was your order?", card.binding.title.text.toString())
        assertEquals("Corner Bakery", card.binding.storeName.text.toString())
        card.binding.starFour.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(card.binding.btnSubmit.isEnabled)
        card.binding.btnSubmit.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = ShadowDialog.getLatestDialog() as RatingBottomSheet
        assertTrue(sheet.isShowing && sheet.positive)
        assertEquals("R-7", sheet.order.orderId)
    }

    @Test
    fun aRatedOrdersWouldBuyAgainAnswerReachesTheServer() {
        val rated = Order(orderId = "R-8", state = OrderState.REDEEMED, salesTaxes = arrayListOf(), isRated = true, overallRating = 5)
        devServer.addOrder(userId, rated)
        val card = ratingCard(rated)

        assertEquals(View.VISIBLE, card.binding.wouldBuyAgainLayout.visibility)
        card.binding.answerYes.performClick()
        waitFor { runBlocking { ApiClientHolder(true).api.getOrder("R-8").order.wouldBuyAgain } == true }
    }
}
