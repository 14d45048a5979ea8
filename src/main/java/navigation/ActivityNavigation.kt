package navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * A request, posted by a view model, to open the screen [target] with [extras]; the screen that
 * observes it starts it, for a result when [forResult]. The other three flags are false at the only
 * caller and read by nothing.
 */
class ActivityNavigation(
    val target: Class<*>,
    val extras: Bundle,
    flag1: Boolean,
    val forResult: Boolean,
    flag3: Boolean,
    flag4: Boolean
) {
    fun createIntent(context: Context): Intent = Intent(context, target).putExtras(extras)
}
