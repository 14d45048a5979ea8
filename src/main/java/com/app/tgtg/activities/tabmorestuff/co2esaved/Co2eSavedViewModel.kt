package com.app.tgtg.activities.tabmorestuff.co2esaved

import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import app.repositories.UserRepository

/** The CO2e the user avoided, in kg, as the server counts it. */
class Co2eSavedViewModel(
    private val userRepository: UserRepository,
    val eventTracker: EventTrackingManager
) : ViewModel() {

    suspend fun loadCo2eSaved(): Double = userRepository.getCo2eSaved().co2eSaved
}
