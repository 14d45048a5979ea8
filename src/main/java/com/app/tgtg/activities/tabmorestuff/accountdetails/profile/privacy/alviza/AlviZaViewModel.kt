/*
 * Holds the mode for AlviZaActivity, deciding from the ACTION value in its SavedStateHandle
 * whether the screen deletes the account.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import order.dao.AppConfig
import order.dao.UserManager
import app.repositories.UserRepository

@HiltViewModel
class AlviZaViewModel @Inject constructor(
    private var savedStateHandle: SavedStateHandle,
    val userRepository: UserRepository,
    val accountSession: UserManager,
    val deviceInfoProvider: AppConfig,
) : ViewModel() {

    var action: String? = null

    /**
     * Only DELETE_ACCOUNT gives true; SEND_DATA, any other string or a missing key (null) give
     * false.
     */
    fun isDeleteAccount(): Boolean = when (savedStateHandle.get<String>("ACTION")) {
        "DELETE_ACCOUNT" -> true
        "SEND_DATA" -> false
        else -> false
    }
}
