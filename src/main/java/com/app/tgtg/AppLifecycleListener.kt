package com.app.tgtg

import analytics.AboutButtonClickListener
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.f_2
import androidx.lifecycle.p_2
import order.dao.UserManager
import kotlinx.coroutines.launch
import app.main.MainPresenter
import sync.SyncAccountTask
import sync.SyncNotificationsTask
import sync.SyncScope

/**
 * Registered on the process lifecycle at the end of MainApplication.onCreate. Only onStart does
 * work, and it runs again on every return to the foreground.
 */
class AppLifecycleListener(val context: Context): f_2{
    override fun onStart(owner: p_2?) {
        AboutButtonClickListener.onAppStart()
        MainPresenter.sendPending = true
        if (UserManager.isLoggedIn()) {
            SyncScope().launch(block = SyncAccountTask(null))
            val scope = SyncScope()
            // Read on every start, so a change made while the app was in the background is picked
            // up.
            val areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            scope.launch(block = SyncNotificationsTask(areNotificationsEnabled, null))
        }
    }

    override fun a() {

    }

    override fun f() {

    }

    override fun d() {

    }

    override fun onStop(owner: p_2?) {

    }

    override fun onDestroy(owner: p_2?) {

    }
}
