package app.discover

import android.os.Looper
import android.widget.FrameLayout
import app.bottomsheet.RatingBottomSheet
import base.BaseActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.order.OrderState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun ratingRowOpensTheRatingSheet() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().visible().get()
        val order = Order(orderId = "R-7", state = OrderState.REDEEMED, storeName = "Corner Bakery", salesTaxes = arrayListOf())
        val bucket = DiscoverBucket(title = "How was your order?", button = "Rate", ratingOrder = order)
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val adapter = DiscoverAdapter()
        adapter.items.add(DiscoverBucketRow(bucket))
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        val card = holder.itemView as RatingCardView
        parent.addView(card)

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
}
