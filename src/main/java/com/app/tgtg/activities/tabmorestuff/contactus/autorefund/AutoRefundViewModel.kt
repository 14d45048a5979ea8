package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import app.repositories.ContactUsRepository

/** The refund choice screen's state: the ticket it answers ("supportTicketResponse") and the repository it sends to. */
class AutoRefundViewModel(
    val savedStateHandle: SavedStateHandle,
    val tracker: EventTrackingManager,
    val contactUsRepository: ContactUsRepository
) : ViewModel()
