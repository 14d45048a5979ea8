package app.bottomsheet

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import app.order.status.SharingItem
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Instagram chooser shows the rows Instagram offers, and the story row starts the story share. */
@RunWith(RobolectricTestRunner::class)
class InstagramShareDialogTest {

    @Test
    fun storyRowStartsTheStoryShare() {
        // The screen itself isn't started: its view model comes from the app's injection.
        val activity = Robolectric.buildActivity(PurchaseSuccessActivity::class.java).get()
        activity.setTheme(R.style.AppTheme)
        var story = 0
        var feed = 0
        val item = SharingItem(ColorDrawable(0), "Instagram", "com.instagram.share.handleractivity.StoryShareHandlerActivity")
        val dialog = InstagramShareDialog(activity, arrayListOf(item), { story++ }, { feed++ }, { })
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.storyBox)!!.visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.feedBox)!!.visibility)
        dialog.findViewById<View>(R.id.storyIcon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, story)
        assertEquals(0, feed)
        assertFalse(dialog.isShowing)
    }
}
