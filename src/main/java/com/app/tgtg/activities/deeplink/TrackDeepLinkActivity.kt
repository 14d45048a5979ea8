/*
 * Passes the data string of each VIEW intent to a tracking runnable running on a new thread.
 */
package com.app.tgtg.activities.deeplink

import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import tracking.TrackDeepLinkRunnable

class TrackDeepLinkActivity : BaseActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Sends the launch intent through the same path as later intents.
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action = intent.action
        val dataString = intent.dataString
        if ("android.intent.action.VIEW" != action || dataString == null) {
            return
        }
        Thread(TrackDeepLinkRunnable(dataString, 1, this)).start()
    }
}
