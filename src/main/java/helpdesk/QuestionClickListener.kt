package helpdesk

import com.app.tgtg.activities.helpdesk.ui.ChooseQuestionActivity

/** A question of the list was tapped: its answer opens through the view model's listener. */
class QuestionClickListener(private val activity: ChooseQuestionActivity) : ChooseQuestionActivity.OnQuestionClickListener {
    override fun onItemClick(position: Int) {
        val section = activity.viewModel.faq ?: return
        section.selectedPos = position
        activity.viewModel.listener?.openTopic(section)
    }
}
