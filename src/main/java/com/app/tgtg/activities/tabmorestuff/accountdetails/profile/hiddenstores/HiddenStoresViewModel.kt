package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repositories.ExperimentUtils
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.launch
import navigation.ActivityNavigation
import order.dao.UserManager

/**
 * The hidden-stores screen's dependencies: the item repository (with the API) and the signed-in user;
 * the unlocked stores, the screen's mode (0 list, 1 editing, 2 empty) and the screen to open.
 */
class HiddenStoresViewModel(
    val repository: ExperimentUtils,
    val userSession: UserManager
) : ViewModel() {

    val hiddenStores = MutableLiveData<List<Item>>()
    val mode = MutableLiveData<Int>()
    /** Each screen to open is opened once (not again by a re-created screen). */
    val navigation = livedata.SingleLiveEvent<ActivityNavigation>()

    suspend fun loadSolbeNia() {
        hiddenStores.value = repository.api.listHiddenStores().items
    }

    /** Loads the list again; a failed load leaves it as it is. */
    fun reload() {
        viewModelScope.launch { runCatching { loadSolbeNia() } }
    }
}
