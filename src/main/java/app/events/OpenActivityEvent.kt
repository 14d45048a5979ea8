package app.events

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * A view state that asks the screen to open the activity [className] with [extras]; with
 * [shouldFinish] the screen closes after it.
 */
class OpenActivityEvent(
    val className: String,
    val extras: Bundle = Bundle(),
    val shouldFinish: Boolean = false
) {
    fun toIntent(activity: Activity): Intent = Intent().setClassName(activity, className).putExtras(extras)
}
