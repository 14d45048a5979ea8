package routing

import android.app.Activity
import android.content.Intent
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity
import com.app.tgtg.activities.postpurchase.notification.NotificationExplanationActivity
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity

/**
 * Walks the post-purchase screens: DESTINATIONS names the screens still to show, in order. The
 * calling screen's own entries are dropped; the first known screen left opens with the rest of
 * the list, and the calling screen closes.
 */
object Navigator {

    private val screens: Map<String, Class<out Activity>> = mapOf(
        "PHONE_EXPLANATION" to PhoneExplanationActivity::class.java,
        "EMAIL_EXPLANATION" to EmailExplanationActivity::class.java,
        "NOTIFICATION_EXPLANATION" to NotificationExplanationActivity::class.java,
        "EmailPromptActivity" to EmailPromptActivity::class.java,
        "PhonePromptActivity" to PhonePromptActivity::class.java
    )

    @JvmStatic
    fun navigate(activity: Activity?, receiptId: String?, destinations: ArrayList<String>) {
        if (activity == null) return
        val remaining = ArrayList(destinations.filter { screens.containsKey(it) && screens[it] != activity.javaClass })
        if (remaining.isNotEmpty()) {
            val next = screens.getValue(remaining.removeAt(0))
            activity.startActivity(
                Intent(activity, next)
                    .putStringArrayListExtra("DESTINATIONS", remaining)
                    .putExtra("RECEIPT_ID", receiptId)
                    .putExtra("STORE_NAME", activity.intent.getStringExtra("STORE_NAME"))
            )
            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
        activity.finish()
    }

    /** Goes on from [activity] to the [first] screens, then to the screens its own extras still name. */
    @JvmStatic
    fun navigateOn(activity: Activity, vararg first: String) {
        val destinations = activity.intent.getStringArrayListExtra("DESTINATIONS") ?: arrayListOf()
        navigate(activity, activity.intent.getStringExtra("RECEIPT_ID"), ArrayList(first.toList() + destinations))
    }
}
