package helpdesk

import android.view.View
import com.app.tgtg.activities.helpdesk.ui.AnswerActivity

/** The toolbar's back arrow acts as the back key. */
class BackClickListener(private val activity: AnswerActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
