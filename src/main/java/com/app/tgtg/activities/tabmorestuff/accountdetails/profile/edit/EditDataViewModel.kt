package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.repositories.UserRepository
import com.app.tgtg.model.remote.Country
import kotlinx.coroutines.launch
import order.dao.UserManager
import profile.edit.handlers.getEmailStatus
import profile.edit.handlers.postEmailChange
import profile.edit.state.EmailChangeUiEvent
import profile.edit.state.EmailStatusState

/**
 * The edit-profile screen's state: the e-mail status ([emailChangeLiveData]) and the outcome of
 * change requests ([emailChange]); the countries come from the app settings.
 */
class EditDataViewModel(
    val savedStateHandle: SavedStateHandle,
    val userRepository: UserRepository,
    val eventTracker: EventTrackingManager,
    val userManager: UserManager,
    val appSettingsManager: UserManager
) : ViewModel() {

    val _emailStatus = MutableLiveData<EmailStatusState>()
    val _emailChange = MutableLiveData<EmailChangeUiEvent>()

    /** The e-mail status last fetched. */
    val emailChangeLiveData: LiveData<EmailStatusState> get() = _emailStatus

    val emailChange: LiveData<EmailChangeUiEvent> get() = _emailChange

    fun requestEmailChange(email: String, source: Int) {
        viewModelScope.launch { postEmailChange(email, source) }
    }

    fun fetchEmailStatus(source: Int) {
        viewModelScope.launch { getEmailStatus(source) }
    }

    /** The countries a profile can name: the app settings' list. */
    suspend fun fetchCountries(): List<Country>? = appSettingsManager.getAppSettings().countries

    fun trackEventWithACProps(event: AnalyticsEvent, properties: Map<String, Any?>?) {
        eventTracker.logEventWithProperties(event, properties)
    }
}
