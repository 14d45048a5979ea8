package com.app.tgtg.activities.helpdesk.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import app.helpdesk.model.TopicItem
import app.helpdesk.model.TopicSection
import helpdeskui.AnswerListener
import order.dao.UserManager

class AnswerViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val dataSource: UserManager,
    val analytics: EventTrackingManager
) : ViewModel() {
    val faq get() = savedStateHandle.get<TopicSection>("faq")
    /**
     * Throws if "faq" is absent, selectedPos is null, or the index is outside questions.
     */
    val selectedTopic:TopicItem get() = faq?.questions!![faq!!.selectedPos!!]

    var callback: AnswerListener? = null
}
