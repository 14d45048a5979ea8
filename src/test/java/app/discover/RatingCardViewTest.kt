package app.discover

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.RatingBottomSheet
import app.common.DiscoverNavigationDialog.ScreenType
import app.remote.api.ApiClientHolder
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState
import discover.DiscoverCache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferences
import testsupport.ServerTest
import java.time.Duration

/** The Discover feed's rating card for the user's collected order: a low and a top rating through the sheet, and a rated order's follow-up. */
@RunWith(RobolectricTestRunner::class)
class RatingCardViewTest : ServerTest() {

    private lateinit var feed: RecyclerView

    private fun RecyclerView.cards() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<RatingCardView>()

    /** The Discover tab's rating card for [order], collected by the user at the server. */
    private fun ratingCard(order: Order): RatingCardView {
        devServer.addOrder(userId, order)
        DiscoverCache.feed = null
        DiscoverCache.lastFetchTime = 0L
        AppPreferences.saveLocation(55.6761, 12.5683)
        AppPreferences.setRadius(5.0)
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.DISCOVER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<RecyclerView>(R.id.bucketListRecyclerView)?.cards()?.isNotEmpty() == true }
        feed = activity.findViewById(R.id.bucketListRecyclerView)
        return feed.cards().single()
    }

    /** Clicks [view], then lets the screen's steps and guarded clicks settle. */
    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun aLowRatingFromTheCardReachesTheServerAndTheCardGoes() {
        val card = ratingCard(Order(orderId = "R-7", state = OrderState.REDEEMED, storeName = "Corner Bakery", salesTaxes = arrayListOf()))
        assertEquals("Corner Bakery", card.binding.storeName.text.toString())
        tap(card.binding.starTwo)
        tap(card.binding.btnSubmit)

        val sheet = ShadowDialog.getLatestDialog() as RatingBottomSheet
        with(sheet.binding) {
            tap(btnPositive) // intro -> the bag's stars
            tap(starTwo) // two stars for the bag: it asks why
            waitFor { devServer.orderRating("R-7")?.content?.score == 2 }
            tap(reasonsList.getChildAt(1)) // not enough food
            tap(btnPositive) // -> the store's stars
            tap(starOne) // one star for the store: it asks why
            waitFor { devServer.orderRating("R-7")?.service?.score == 1 }
            tap(reasonsList.getChildAt(4)) // a long wait
            tap(btnPositive) // -> what did you get
            editBagContents.setText("Two dry rolls")
            tap(btnPositive) // submit
        }

        waitFor { devServer.orderRating("R-7")?.bagContentsDescription != null }
        val sent = devServer.orderRating("R-7")!!
        assertEquals(listOf(2, 2, 1), listOf(sent.overall.score, sent.content.score, sent.service.score))
        assertEquals("Two dry rolls", sent.bagContentsDescription)
        assertEquals(false, sheet.isShowing)
        waitFor { feed.cards().isEmpty() }
    }

    @Test
    fun aTopRatingFromTheCardReachesTheServerAndShowsOnTheCard() {
        val card = ratingCard(Order(orderId = "R-9", state = OrderState.REDEEMED, salesTaxes = arrayListOf()))
        tap(card.binding.starFive)
        tap(card.binding.btnSubmit)

        val sheet = ShadowDialog.getLatestDialog() as RatingBottomSheet
        with(sheet.binding) {
            assertEquals(card.context.getString(R.string.order_rating_bottomsheet_positive_feedback_title), title.text.toString())
            tap(reasonsList.getChildAt(2)) // delicious food
            tap(btnPositive) // what was good -> what did you get
            editBagContents.setText("Bread and buns")
            tap(btnPositive) // submit
        }

        waitFor { devServer.orderRating("R-9") != null }
        val sent = devServer.orderRating("R-9")!!
        assertEquals(listOf(5, 5, 5), listOf(sent.overall.score, sent.content.score, sent.service.score))
        assertEquals("Bread and buns", sent.bagContentsDescription)
        assertEquals(false, sheet.isShowing)
        // The card now shows the rating read-only and asks whether the user would buy again.
        waitFor { card.binding.wouldBuyAgainLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, card.binding.btnSubmit.visibility)
    }

    @Test
    fun aRatedOrdersWouldBuyAgainAnswerReachesTheServer() {
        val card = ratingCard(Order(orderId = "R-8", state = OrderState.REDEEMED, salesTaxes = arrayListOf(), isRated = true, overallRating = 5))

        assertEquals(View.VISIBLE, card.binding.wouldBuyAgainLayout.visibility)
        card.binding.answerYes.performClick()
        waitFor { runBlocking { ApiClientHolder(true).api.getOrder("R-8").order.wouldBuyAgain } == true }
    }
}
