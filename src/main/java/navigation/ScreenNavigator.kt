package navigation

import app.helpdesk.model.TopicSection

/** Opens the questions of a help-centre section picked on the topic screen. */
interface ScreenNavigator {
    fun onTopicSelected(topic: TopicSection)
}
