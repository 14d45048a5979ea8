/*
 * Wraps the notification settings screen. Under a LinearLayout root, bind looks up the title, the
 * back button, the newsletter and notifications switches and the push notifications text. It
 * groups the title and back button in a Toolbar holder.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.app.tgtg.R

/** The view binding of layout/notification_settings.xml. */
class NotificationSettingsBinding private constructor(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val newsletterSwitch: SwitchCompat,
    val pushNotificationsText: TextView,
    val notificationsSwitch: SwitchCompat
) {
    /**
     * Only groups two views that bind finds anywhere in the tree; it holds no toolbar view of its
     * own.
     */
    class Toolbar(val title: TextView, val backButton: ImageView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NotificationSettingsBinding =
            bind(inflater.inflate(R.layout.notification_settings, null, false))

        /**
         * Both Toolbar views are searched from the root, not from a toolbar container. If another
         * view with the title or backButton id comes earlier in the tree, it is picked instead.
         */
        @JvmStatic
        fun bind(root: View): NotificationSettingsBinding = NotificationSettingsBinding(
            root as LinearLayout,
            Toolbar(root.findViewById<TextView>(R.id.title)!!, root.findViewById<ImageView>(R.id.backButton)!!),
            root.findViewById<SwitchCompat>(R.id.newsletterSwitch)!!,
            root.findViewById<TextView>(R.id.pushNotificationsText)!!,
            root.findViewById<SwitchCompat>(R.id.notificationsSwitch)!!
        )
    }
}
