package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable

/**
 * Opens the main screen on a tab. What it is given travels as the extras that MainActivity reads
 * in onCreate: DESTINATION (the tab), ACTION (what to do on arrival), FILTER (the browse filter),
 * TOKEN (a verification key to confirm) and FROM_WIDGET.
 */
class DiscoverNavigationDialog(
    private val context: Context,
    private var screenType: ScreenType? = null,
    private val destination: Destination? = null,
    private val filterState: Parcelable? = null,
    private val verificationKey: String? = null,
    private var fromWidget: Boolean = false,
) {
    /** The tabs of the main screen. DEFAULT lets MainActivity choose. */
    enum class ScreenType {
        DEFAULT, DISCOVER, BROWSE, BROWSE_LATEST, BROWSE_ALL, MAP, LIST, FAVORITES, MANUFACTURER, MY_STORE, MORE
    }

    /**
     * What the main screen does once it is open. The splash start is sent as SHOW_SPLASH and read by the
     * main screen as SHOW_VIDEO (the first commit's two names of one destination).
     */
    enum class Destination {
        SHOW_SPLASH, UPDATE, PAYMENT, DISCOVER;

        companion object {
            @JvmField
            val SHOW_VIDEO = SHOW_SPLASH
        }
    }

    /** Finishes the activity that navigates, once the main screen is started. */
    var finishActivity = false

    /** The transition of the start; 0 keeps the default. */
    var enterAnim = 0
    var exitAnim = 0

    fun setScreenType(screenType: ScreenType) {
        this.screenType = screenType
    }

    fun setFromWidget(fromWidget: Boolean) {
        this.fromWidget = fromWidget
    }

    fun show() {
        val intent = Intent().setClassName(context, MAIN_ACTIVITY)
        // An open main screen is replaced, so the new one reads these extras in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("DESTINATION", screenType ?: ScreenType.DEFAULT)
        destination?.let { intent.putExtra("ACTION", it) }
        filterState?.let { intent.putExtra("FILTER", it) }
        verificationKey?.let { intent.putExtra("TOKEN", it) }
        intent.putExtra("FROM_WIDGET", fromWidget)
        context.startActivity(intent)
        if (context is Activity) {
            if (enterAnim != 0 || exitAnim != 0) context.overridePendingTransition(enterAnim, exitAnim)
            if (finishActivity) context.finish()
        }
    }

    private companion object {
        const val MAIN_ACTIVITY = "com.app.tgtg.activities.main.MainActivity"
    }
}
