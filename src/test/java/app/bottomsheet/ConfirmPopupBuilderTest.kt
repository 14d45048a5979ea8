package app.bottomsheet

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import base.BaseActivity
import com.app.tgtg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

/** The app's confirm popup shows its texts, and its positive button runs the action and closes it. */
@RunWith(RobolectricTestRunner::class)
class ConfirmPopupBuilderTest {

    @Test
    fun positiveButtonRunsTheActionAndCloses() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().visible().get()
        var confirmed = false
        ConfirmPopupBuilder(activity).apply {
            setTitleRes(R.string.generic_error_view_alert_go_to_settings_title)
            setPositiveTextRes(R.string.generic_error_view_alert_go_to_settings_positive_btn)
            setPositiveAction { confirmed = true }
            autoDismiss = true
        }.show()
        shadowOf(Looper.getMainLooper()).idle()

        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals(
            activity.getString(R.string.generic_error_view_alert_go_to_settings_title),
            popup.contentView.findViewById<TextView>(R.id.tvTitle).text.toString(),
        )
        popup.contentView.findViewById<Button>(R.id.btnPositive).performClick()

        assertTrue(confirmed)
        assertFalse(popup.isShowing)
    }
}
