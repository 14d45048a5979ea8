package com.app.tgtg.activities.main.fragments.morestuff

import app.analytics.EventTrackingManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.tgtg.model.remote.user.response.Impact
import order.dao.UserManager
import app.repositories.UserRepository

class FragmentMoreViewModel(
    val userRepository: UserRepository,
    private val settings: UserManager,
    private val featureFlags: EventTrackingManager
): ViewModel(){

    val mutableImpact = MutableLiveData<Impact>()
    /**
     * Same object as mutableImpact, so observers of impact see every value set through either
     * name.
     */
    val impact = mutableImpact
}
