package com.app.tgtg.activities.helpdesk.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import topics.TopicItem
import topics.TopicSection
import navigation.AnswerCallback
import order.dao.UserManager

class AnswerViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val dataSource: UserManager,
    private val analytics: EventTrackingManager
) : ViewModel() {
    private val faq get() = savedStateHandle.get<TopicSection>("faq")
    /**
     * Throws if "faq" is absent, selectedIndex is null, or the index is outside items.
     */
    val selectedTopic:TopicItem get() = faq?.items!![faq!!.selectedIndex!!]

    var callback: AnswerCallback? = null
}
