/*
 * Builds the sign-up help section's topics, several of which carry a button text and an action
 * code, and passes them to the view model's topic listener on click, doing nothing when no
 * listener is set. Whether the career and education buttons are enabled depends on whether the
 * user settings hold the matching URL. A store-owner topic is added only when the settings are not
 * for a business. The view model's order is attached to the section when present.
 */
package app.helpdesk.ui

import android.view.View
import app.helpdesk.model.TopicItem
import app.helpdesk.model.TopicSection
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import order.dao.UserManager

class SignUpTopicListener(private val activity: ChooseTopicActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        val listener = activity.viewModel.listener
        if (listener != null) {
            // These are presence flags, not the URLs: a null URL disables the matching topic's
            // button and any non-null value enables it.
            val careersUrl = UserManager.settings().careersUrl != null
            val educationUrl = UserManager.settings().educationUrl != null
            // Four base topics; how_can_i_help has no button and is the one that shows the
            // divider.
            val topics = arrayListOf(
                    TopicItem(R.string.helpdesk_topic_sign_up_question_i_know_a_store,
                            R.string.helpdesk_topic_sign_up_answer_i_know_a_store,
                            buttonText = R.string.helpdesk_btn_recommend_store,
                            isButtonEnabled = true,
                            buttonAction = 6,
                            trackingId = "suggest_store"),
                    TopicItem(R.string.helpdesk_topic_sign_up_question_work_at_tgtg,
                            R.string.helpdesk_topic_sign_up_answer_work_at_tgtg,
                            buttonText = R.string.helpdesk_btn_go_to_career_site,
                            isButtonEnabled = careersUrl,
                            buttonAction = 9,
                            trackingId = "want_to_work_at_tgtg"),
                    TopicItem(R.string.helpdesk_topic_sign_up_question_how_to_help,
                            R.string.helpdesk_topic_sign_up_answer_how_to_help,
                            isButtonEnabled = false,
                            showTopicDivider = true,
                            trackingId = "how_can_i_help"),
                    TopicItem(R.string.helpdesk_topic_sign_up_question_school_project,
                            R.string.helpdesk_topic_sign_up_answer_school_project,
                            buttonText = R.string.helpdesk_btn_go_to_education_site,
                            isButtonEnabled = educationUrl,
                            buttonAction = 10,
                            trackingId = "school_project"))
            // The business flag comes from the view model's data source settings, while the URL
            // flags above come from UserManager. For non-business settings the store-owner topic
            // is inserted at index 1, giving suggest_store, join_as_store, want_to_work_at_tgtg,
            // how_can_i_help, school_project.
            if (!activity.viewModel.dataSource.settings().isBusiness) {
                topics.add(1, TopicItem(R.string.helpdesk_topic_sign_up_question_store_owner,
                        R.string.helpdesk_topic_sign_up_answer_store_owner,
                        buttonText = R.string.helpdesk_btn_join_us,
                        isButtonEnabled = true,
                        buttonAction = 8,
                        trackingId = "join_as_store"))
            }
            // The section is built and the order copied in one expression, so the listener
            // receives it already complete.
            listener.onTopicSelected(TopicSection(R.string.helpdesk_topic_sign_up, trackingId = "join_tgtg", questions = topics)
                    .apply { activity.viewModel.order?.let { order = it } })
        }
    }
}
