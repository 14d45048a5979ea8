/*
 * Switches the app to the server checked in the debug popup's radio group, then closes the popup.
 * The checked radio button id is used as an index into popup.servers, which works because
 * loadServerListJob gives each button its list position as id. The chosen server is saved as JSON
 * under currentServer, the cached API client, override API and cache holder are cleared, and
 * SocialSdk.applicationId is set from the server's production flag. The popup is dismissed whether
 * or not a server was found.
 */
package app.bottomsheet

import android.widget.Toast
import app.cache.CacheManager
import preferences.AppPreferences.appsettings
import app.remote.api.ApiClientHolder
import app.social.SocialSdk
import app.validation.ArgumentChecks

class ApplyServerAction(private val popup: DebugPopUpWindow) : (() -> Unit) {
    override fun invoke() {
        val selectedServer = popup.servers?.get(
            popup.serverGroup!!.checkedRadioButtonId
        )
        if (selectedServer != null) {
            val serverJson = selectedServer.toJson()
            appsettings.edit().putString("currentServer", serverJson).apply()
            // Nulling the cached client lets a new ApiClientHolder be built for the selected
            // server, as loadServerListJob does when instance is null.
            ApiClientHolder.instance = null
            ApiClientHolder.overrideApi = null
            ApiClientHolder.server = selectedServer
            val appId = if(selectedServer.production) "YOUR_PRODUCTION_APP_ID" else "YOUR_STAGING_APP_ID"
            ArgumentChecks.requireNotEmpty(appId, "applicationId")
            SocialSdk.applicationId = appId
            CacheManager.holder.value = null
            Toast.makeText(
                popup.context,
                "Welcome to " + selectedServer.name,
                Toast.LENGTH_LONG
            ).show()
        }
        popup.popupWindow!!.dismiss()
    }
}
