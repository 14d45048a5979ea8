package com.app.tgtg.activities.storeview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.api.TgtgApi
import auth.TokenRefresher
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.store.requests.StoreRequest
import kotlinx.coroutines.launch
import order.dao.UserManager

/** The store screen's state: the store named by the `store_id` extra, loaded from the server. */
class StoreViewViewModel(
    val api: TgtgApi,
    val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /** The store on screen. */
    val store = MutableLiveData<StoreInformation>()

    /** Set to true when the store could not be loaded. */
    val loadError = MutableLiveData<Boolean>()

    /** Fetches the store named by `store_id`. */
    fun loadStore() {
        val storeId = savedStateHandle.get<String>("store_id")
        if (storeId.isNullOrEmpty()) {
            loadError.value = true
            return
        }
        viewModelScope.launch {
            try {
                store.value = TokenRefresher.withToken { api.getStore(storeId, StoreRequest(UserManager.getUserId())) }
            } catch (e: Exception) {
                loadError.value = true
            }
        }
    }
}
