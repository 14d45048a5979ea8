/*
 * Puts a FavoriteIconView into a visible BaseActivity and asks for an animated switch to favourite
 * without a tooltip. It then advances the main looper clock one second so the bounce can finish.
 * Finally it compares the icon's background resource with the active heart drawable and checks the
 * scale has returned to 1.
 */
package com.app.tgtg.customview

import android.os.Looper
import base.BaseActivity
import com.app.tgtg.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Making an item a favourite bounces the heart and leaves it showing the active heart. */
@RunWith(RobolectricTestRunner::class)
class FavoriteIconViewTest {

    @Test
    fun favouriteBouncesToTheActiveHeart() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().visible().get()
        val view = FavoriteIconView(activity, null)
        activity.setContentView(view)

        view.updateFavoriteIcon(isFavorite = true, animate = true, showTooltip = false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val background = view.binding.icon.background
        assertEquals(
            shadowOf(activity.getDrawable(R.drawable.ic_heart_white_active)).createdFromResId,
            shadowOf(background).createdFromResId,
        )
        assertEquals(1f, view.binding.icon.scaleX)
    }
}
