/*
 * Opens the Instagram URL from the app settings in whatever app handles a view intent for it.
 */
package helpdesk

import android.content.Intent
import android.net.Uri
import android.view.View
import com.app.tgtg.activities.helpdesk.ui.AnswerActivity
import order.dao.UserManager

/** Opens the app's Instagram page. */
class InstagramClickListener(private val activity: AnswerActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        // With no URL in the settings, the tap does nothing.
        val url = UserManager.instance.getAppSettings().getInstagramUrl() ?: return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
