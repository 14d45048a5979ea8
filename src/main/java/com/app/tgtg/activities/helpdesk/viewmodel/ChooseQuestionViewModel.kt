package com.app.tgtg.activities.helpdesk.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import topics.TopicSection
import navigation.QuestionListener

class ChooseQuestionViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repository: EventTrackingManager
) : ViewModel() {
    /**
     * Null when the screen starts without a "faq" extra. It is read again on each access.
     */
    val faq get() = savedStateHandle.get<TopicSection>("faq")
    var listener: QuestionListener? = null
}
