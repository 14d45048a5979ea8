package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores

import androidx.lifecycle.ViewModel
import app.repositories.ExperimentUtils
import order.dao.UserManager

/** The hidden-stores screen's dependencies: the item repository (with the API) and the signed-in user. */
class HiddenStoresViewModel(
    val repository: ExperimentUtils,
    val userSession: UserManager
) : ViewModel()
