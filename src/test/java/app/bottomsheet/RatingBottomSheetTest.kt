package app.bottomsheet

import android.os.Looper
import app.orderstatus.OrderStatusHelper
import base.BaseActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.Rating
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerTest

/** A positive order rating, with what was in the bag, reaches the server and finishes the sheet. */
@RunWith(RobolectricTestRunner::class)
class RatingBottomSheetTest : ServerTest() {

    @Test
    fun ratingAnOrderSendsItToTheServer() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().visible().get()
        val order = Order(orderId = "R-9", state = OrderState.REDEEMED, salesTaxes = arrayListOf())
        devServer.addOrder(userId, order)
        var askedForReview: Boolean? = null
        val listener = object : OrderStatusHelper.Callback {
            override fun onAskForReview(fromHigherStars: Boolean) { askedForReview = fromHigherStars }
            override fun onSubmitFinished(success: Boolean, askForReview: Boolean) {}
        }

        val sheet = RatingBottomSheet(activity, order, OrderRatingItem(Rating(5), Rating(0), Rating(0)), MainScope(), listener, true)
        sheet.show()
        val next = sheet.findViewById<android.view.View>(com.app.tgtg.R.id.btnPositive)!!
        shadowOf(Looper.getMainLooper()).idle()
        // The step says what it asks.
        assertTrue(sheet.findViewById<android.view.View>(com.app.tgtg.R.id.title)!!.isShown)
        next.performClick() // what was good -> what did you get
        shadowOf(Looper.getMainLooper()).idle()
        sheet.findViewById<android.widget.EditText>(com.app.tgtg.R.id.editBagContents)!!.setText("Bread and buns")
        next.performClick() // submit

        waitFor { askedForReview != null }
        val sent = devServer.orderRating("R-9")!!
        assertEquals(5, sent.overall.score)
        assertEquals(5, sent.content.score)
        assertEquals("Bread and buns", sent.bagContentsDescription)
        assertEquals(true, askedForReview)
        assertEquals(128, shadowOf(activity).resultCode)
        assertTrue(!sheet.isShowing)
    }
}
