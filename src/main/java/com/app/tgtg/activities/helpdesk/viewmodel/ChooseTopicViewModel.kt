/*
 * Backs the topic screen: order reads the Order under "ORDER" on each access, while isOrderPresent
 * is computed on first read and cached, so later saved-state changes don't alter it.
 */
package com.app.tgtg.activities.helpdesk.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import navigation.ScreenNavigator
import com.app.tgtg.model.remote.Order
import order.dao.UserManager

class ChooseTopicViewModel(
    private val savedStateHandle: SavedStateHandle,
    val dataSource: UserManager,
    val analytics: EventTrackingManager
): ViewModel() {
    var listener: ScreenNavigator? = null
    val order get() = savedStateHandle.get<Order>("ORDER")
    val isOrderPresent = lazy { order != null }
}
