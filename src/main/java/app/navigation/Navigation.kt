package app.navigation

import android.app.Activity
import com.app.tgtg.R

/** The app's screen transitions. */
object Navigation {

    object Transition {
        /** Closes [activity] with the slide back. */
        @JvmStatic
        fun finishWithTransition(activity: Activity) {
            activity.finish()
            activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        }
    }
}
