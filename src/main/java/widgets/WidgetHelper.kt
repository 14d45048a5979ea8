package widgets

import android.app.Activity
import common.MainRepository

/** What the app does for its home-screen widgets when a screen is opened from one. */
object WidgetHelper {

    /** An item was opened from a favourites widget: the widgets load their items again. */
    @JvmStatic
    fun onOpenedFromWidget(activity: Activity) {
        MainRepository.refreshWidgets(activity)
    }
}
