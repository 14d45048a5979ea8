/*
 * Hilt view model for the unlock screen; it only holds the injected repository, the user manager
 * and a private DiscoverCache, and has no methods.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock

import androidx.lifecycle.ViewModel
import discover.DiscoverCache
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.repositories.ExperimentUtils
import order.dao.UserManager

@HiltViewModel
class VelraTixViewModel @Inject constructor(
    val repository: ExperimentUtils,
    val userManager: UserManager,
    private val tracker: DiscoverCache
) : ViewModel()
