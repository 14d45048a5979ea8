/*
 * Click handler that forwards any clicked view to the topic activity's back-press dispatcher.
 */
package app.helpdesk.ui

import android.view.View
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity

class BackPressListener(private val activity: ChooseTopicActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
