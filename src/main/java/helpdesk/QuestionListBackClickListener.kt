package helpdesk

import android.view.View
import com.app.tgtg.activities.helpdesk.ui.ChooseQuestionActivity

/** The toolbar's back arrow acts as the back key. */
class QuestionListBackClickListener(private val activity: ChooseQuestionActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
