/*
 * Drives the about screen's pager through Robolectric. Continue clicks move it from page 0 to 1
 * and then to 2, and tapping an answer card on page 1 marks that card activated. The back
 * dispatcher then returns one page. The main looper is idled after each step so that posted page
 * changes and visibility updates land before the assertions read them.
 */
package com.app.tgtg.activities.main.fragments.manufacturers.about

import android.os.Looper
import android.view.View
import androidx.cardview.widget.CardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The parcels intro pages on to its quiz and its last page, and back steps a page back. */
@RunWith(RobolectricTestRunner::class)
class ManufacturerAboutActivityTest {

    @Test
    fun pagesThroughTheIntroAndQuiz() {
        val activity = Robolectric.buildActivity(ManufacturerAboutActivity::class.java).setup().get()
        val binding = activity.binding!!
        // Idling after setup lets the posted start-up work settle, so currentItem reads the
        // starting page.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, binding.viewPager.currentItem)

        binding.continueButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, binding.viewPager.currentItem)
        assertEquals(View.VISIBLE, binding.skipButton.visibility)

        // Looking the card up under about2Button2 picks that one out of any other view that shares
        // the buttonCardView id.
        val answer = activity.findViewById<View>(com.app.tgtg.R.id.about2Button2)
            .findViewById<CardView>(com.app.tgtg.R.id.buttonCardView)
        answer.performClick()
        assertTrue(answer.isActivated)

        binding.continueButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, binding.viewPager.currentItem)
        assertEquals(View.VISIBLE, binding.closeButton.visibility)

        // On page 2, back moves to page 1 instead of closing the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, binding.viewPager.currentItem)
    }
}
