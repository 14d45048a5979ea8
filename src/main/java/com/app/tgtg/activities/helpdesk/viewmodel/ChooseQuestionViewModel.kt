/*
 * Holds the question screen's state: faq reads the TopicSection stored under "faq" on every
 * access, null if absent, alongside a nullable listener and the analytics tracker.
 */
package com.app.tgtg.activities.helpdesk.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import app.helpdesk.model.TopicSection
import helpdeskui.ChooseQuestionListener

class ChooseQuestionViewModel(
    private val savedStateHandle: SavedStateHandle,
    val analytics: EventTrackingManager
) : ViewModel() {
    val faq get() = savedStateHandle.get<TopicSection>("faq")
    var listener: ChooseQuestionListener? = null
}
