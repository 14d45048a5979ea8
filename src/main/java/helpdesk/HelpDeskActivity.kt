package helpdesk

import android.view.View
import base.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import androidx.core.os.bundleOf

/**
 * Base of the help-centre screens: their content keeps clear of the system bars, and each screen
 * reports itself to analytics by its class name.
 */
open class HelpDeskActivity : BaseActivity() {

    /** Pads the content by the system-bar insets. */
    fun setupViews() {
        val content = findViewById<View>(android.R.id.content)
        addDisposable(
            contentMargins().subscribe { margins ->
                content.setPadding(content.paddingLeft, margins.top, content.paddingRight, margins.bottom)
            }
        )
        finishSetup()
    }

    /** Pads the content like [setupViews] and logs this screen's view. */
    fun setAnalyticsScreenName() {
        setupViews()
        FirebaseAnalytics.getInstance(this).logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME to javaClass.simpleName,
                FirebaseAnalytics.Param.SCREEN_CLASS to javaClass.simpleName
            )
        )
    }
}
