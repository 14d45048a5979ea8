/*
 * Builds the fixed list of question-and-answer topics for the how-it-works help section and hands
 * it, wrapped in a TopicSection, to the view model's topic listener when a view is clicked. The
 * click does nothing when the view model has no listener. One extra topic is inserted depending on
 * the data source settings. The view model's order, when present, is copied onto the section
 * before it is passed on.
 */
package app.helpdesk.ui

import android.view.View
import app.helpdesk.model.TopicItem
import app.helpdesk.model.TopicSection
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity

class HowItWorksTopicListener(private val activity: ChooseTopicActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        // Read on every click, so a listener attached after construction is still picked up.
        val listener = activity.viewModel.listener
        if (listener != null) {
            // Twelve base topics, each with a tracking id; only the fifth, no_stores_nearby, sets
            // showTopicDivider, and only the delete-account item enables a button, passing
            // buttonAction 11 through unchanged.
            val topics = arrayListOf(
                    TopicItem(R.string.helpdesk_topic_how_it_works_question_how_it_works,
                            R.string.helpdesk_topic_how_it_works_answer_how_it_works,
                            trackingId = "how_does_tgtg_work"),
                    TopicItem(R.string.helpdesk_topic_how_it_works_question_how_store_know,
                            R.string.helpdesk_topic_how_it_works_answer_how_store_know,
                            trackingId = "how_do_stores_know_whats_left"),
                    TopicItem(R.string.helpdesk_topic_how_it_works_question_why_cant_i_know_content,
                            R.string.helpdesk_topic_how_it_works_answer_why_cant_i_know_what_is_in,
                            trackingId = "why_cant_you_tell_whats_in_the_bag"),
                    TopicItem(R.string.helpdesk_topic_how_it_works_question_allergies,
                            R.string.helpdesk_topic_how_it_works_answer_allergies,
                            trackingId = "diet_preferences_and_allergies"),
                    TopicItem(R.string.helpdesk_topic_how_it_works_question_no_stores_near_me,
                            R.string.helpdesk_topic_how_it_works_answer_no_stores_near_me,
                            trackingId = "no_stores_nearby",
                            showTopicDivider = true),

                    TopicItem(R.string.helpdesk_topic_how_it_works_question_do_i_need_phone_with_me,
                            R.string.helpdesk_topic_how_it_works_answer_do_i_need_phone_with_me,
                            trackingId = "do_i_need_to_bring_my_phone"),
                    TopicItem(R.string.helpdesk_topic_how_it_works_question_how_do_i_add_payment_card,
                            R.string.helpdesk_topic_how_it_works_answer_how_do_i_add_payment_card,
                            trackingId = "how_to_add_payment_card"),
                    TopicItem(R.string.helpdesk_topic_how_it_works_question_other_pick_up_order,
                            R.string.helpdesk_topic_how_it_works_answer_other_pick_up_order,
                            trackingId = "can_somebody_else_collect"),
                    TopicItem(R.string.helpdesk_topic_how_it_works_question_notify_me_when_store_add_bag,
                            R.string.helpdesk_topic_how_it_works_answer_notify_me_when_store_add_bag,
                            trackingId = "can_i_get_stock_notifications"),
                    TopicItem(R.string.helpdesk_topic_how_it_works_question_can_i_pay_with_cash,
                            R.string.helpdesk_topic_how_it_works_answer_can_i_pay_with_cash,
                            trackingId = "can_i_pay_with_cash"),

                    TopicItem(R.string.helpdesk_topic_how_it_works_question_how_to_delete_my_account,
                            R.string.helpdesk_topic_how_it_works_answer_how_to_delete_my_account,
                            buttonText = R.string.helpdesk_btn_go_to_privacy,
                            isButtonEnabled = true,
                            buttonAction = 11,
                            trackingId = "how_to_delete_account"),

                    TopicItem(R.string.helpdesk_topic_how_it_works_question_i_have_contacted_you,
                            R.string.helpdesk_topic_how_it_works_answer_i_have_contacted_you,
                            trackingId = "waiting_for_reply")
            )
            // When the settings allow it, the expiry-date topic goes in at index 4, ahead of
            // no_stores_nearby, so that item and every later one shift down one place. For
            // example, no_stores_nearby moves from fifth to sixth and the list grows to 13.
            if (activity.viewModel.dataSource.settings().canShowBestBeforeExplainer) {
                // This item passes a third string resource positionally, which no other topic in
                // this list does.
                topics.add(4, TopicItem(R.string.helpdesk_topic_how_it_works_question_food_was_not_fresh,
                        R.string.helpdesk_topic_how_it_works_answer_food_was_not_fresh,
                        R.string.helpdesk_topic_how_it_works_title_food_was_not_fresh,
                        trackingId = "expiry_dates"))
            }
            // The order is assigned inside apply only if the view model has one; otherwise the
            // section keeps whatever order it was built with.
            listener.onTopicSelected(TopicSection(R.string.helpdesk_topic_how_does_it_work, trackingId = "how_it_works", questions = topics)
                    .apply { activity.viewModel.order?.let { order = it } })
        }
    }
}
