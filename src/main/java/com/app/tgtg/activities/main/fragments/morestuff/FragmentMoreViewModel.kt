/*
 * Keeps an Impact in LiveData and persists it: getImpact launches a coroutine in viewModelScope
 * that calls FetchImpactCoroutine with this view model, then saves whatever mutableImpact holds
 * through AppPreferences.saveImpact.
 */
package com.app.tgtg.activities.main.fragments.morestuff

import app.analytics.EventTrackingManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.morestuff.FetchImpactCoroutine
import kotlinx.coroutines.launch
import logging.AppLogger
import preferences.AppPreferences
import com.app.tgtg.model.remote.user.response.Impact
import order.dao.UserManager
import app.repositories.UserRepository

class FragmentMoreViewModel(
    val userRepository: UserRepository,
    val settings: UserManager,
    val featureFlags: EventTrackingManager
): ViewModel(){

    val mutableImpact = MutableLiveData<Impact>()
    /**
     * Same MutableLiveData object as mutableImpact, so observers of either see every value set on
     * it.
     */
    val impact = mutableImpact

    /** Loads the impact from the server into [impact]; a failed load leaves the shown one. */
    fun getImpact() {
        viewModelScope.launch {
            try {
                FetchImpactCoroutine(this@FragmentMoreViewModel)
                // Runs only after the fetch call has returned; when no value is held, nothing is
                // saved.
                mutableImpact.value?.let { AppPreferences.saveImpact(it) }
            } catch (e: Exception) {
                AppLogger.debug("getImpact() failed: $e")
            }
        }
    }
}
