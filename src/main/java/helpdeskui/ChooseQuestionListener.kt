package helpdeskui

import app.helpdesk.model.TopicSection

/** Opens the answer to the question picked in [category] (its selectedPos). */
interface ChooseQuestionListener {
    fun openTopic(category: TopicSection)
}
