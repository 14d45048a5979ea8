/*
 * Reacts to the app coming to the foreground. On each start it notifies AboutButtonClickListener,
 * sets MainPresenter.sendPending, and reloads the server's app settings in the background,
 * ignoring any failure. For a logged-in user it also launches account and notification sync
 * coroutines, each in its own SyncScope.
 */
package com.app.tgtg

import analytics.AboutButtonClickListener
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import order.dao.UserManager
import kotlinx.coroutines.launch
import app.main.MainPresenter
import sync.SyncAccountTask
import app.remote.api.ApiClientHolder
import sync.SyncNotificationsTask
import sync.SyncScope

class AppLifecycleListener(val context: Context): DefaultLifecycleObserver{
    override fun onStart(owner: LifecycleOwner) {
        AboutButtonClickListener.onAppStart()
        MainPresenter.sendPending = true
        // The server's app settings (terms, privacy and delivery links …), for every start.
        SyncScope().launch { runCatching { UserManager.setAppSettings(ApiClientHolder.getInstance().api.getAppSettings()) } }
        // Sync runs only for a logged-in user. The notification task receives whether
        // notifications are allowed for this app, read from NotificationManagerCompat at the
        // moment of the start.
        if (UserManager.isLoggedIn()) {
            SyncScope().launch(block = SyncAccountTask(null))
            val scope = SyncScope()
            val areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            scope.launch(block = SyncNotificationsTask(areNotificationsEnabled, null))
        }
    }

    /**
     * The remaining callbacks do nothing; only onStart acts.
     */
    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {

    }
}
