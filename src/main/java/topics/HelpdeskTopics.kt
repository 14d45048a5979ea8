/*
 * Builds a new help topic on each call for one order question: its question text, its answer text
 * and a tracking id string.
 */
package topics

import app.helpdesk.model.TopicItem
import com.app.tgtg.R

/** The help-centre questions about an order, offered from the order screen's "need help". */
object HelpdeskTopics {
    /**
     * The tracking ids are kept apart from the string resources, so renaming one leaves the shown
     * question and answer unchanged.
     */
    fun cancelOrderTopic() = TopicItem(R.string.helpdesk_topic_order_question_cancel, R.string.helpdesk_topic_order_answer_cancel, trackingId = "cancel_order")
    fun cannotCollectTopic() = TopicItem(R.string.helpdesk_topic_order_question_cannot_collect, R.string.helpdesk_topic_order_answer_cannot_collect, trackingId = "cannot_collect")
    fun openingHoursTopic() = TopicItem(R.string.helpdesk_topic_order_question_opening_hours, R.string.helpdesk_topic_order_answer_opening_hours, trackingId = "opening_hours")
    fun foodQualityTopic() = TopicItem(R.string.helpdesk_topic_order_question_food_quality, R.string.helpdesk_topic_order_answer_food_quality, trackingId = "food_quality")
    fun paymentsTopic() = TopicItem(R.string.helpdesk_topic_order_question_payments, R.string.helpdesk_topic_order_answer_payments, trackingId = "payments")
    fun paymentErrorTopic() = TopicItem(R.string.helpdesk_topic_order_question_payment_error, R.string.helpdesk_topic_order_answer_payment_error, trackingId = "payment_error")
}
