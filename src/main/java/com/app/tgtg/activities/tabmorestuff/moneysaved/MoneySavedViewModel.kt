package com.app.tgtg.activities.tabmorestuff.moneysaved

import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import app.repositories.UserRepository
import com.app.tgtg.model.remote.payment.Price

/** The money the user saved, as the server counts it. */
class MoneySavedViewModel(
    private val userRepository: UserRepository,
    val eventTracker: EventTrackingManager
) : ViewModel() {

    suspend fun loadMoneySaved(): Price = userRepository.getMoneySaved().moneySaved
}
