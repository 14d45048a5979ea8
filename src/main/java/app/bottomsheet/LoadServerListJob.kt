/*
 * Suspending loader that fetches the environment list from the API and fills the debug popup's
 * radio group with one button per server. It then checks the button whose domain matches the
 * current server. Each button's id is its index in popup.servers, and ApplyServerAction relies on
 * this to map the checked id back to a server. Because it creates and adds views after the network
 * call, it has to resume on the main thread.
 */
package app.bottomsheet

import android.widget.RadioButton
import androidx.core.content.res.ResourcesCompat
import app.remote.api.ApiClientHolder
import app.remote.api.IApi
import utils.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.model.remote.EnvironmentListResult
import com.app.tgtg.model.remote.Server

suspend fun loadServerListJob(popup: DebugPopUpWindow) {
    if (ApiClientHolder.instance == null) {
        ApiClientHolder.instance = ApiClientHolder(true)
    }

    val api: IApi = ApiClientHolder.instance!!.api
    val environmentList: EnvironmentListResult? =
        api.getEnvironmentList()
    // A null result or null entries leave servers null, so no buttons are added and nothing gets
    // checked.
    popup.servers = environmentList?.entries?.toMutableList()
    popup.servers?.forEachIndexed { i, server ->
        if (popup.serverGroup != null) {
            val radioButton: RadioButton = RadioButton(popup.context)
            radioButton.setText(server.name)
            radioButton.setId(i)
            radioButton.setButtonDrawable(R.drawable.radio_button_background)
            radioButton.setPadding(
                ViewUtils.dpToPx(8),
                ViewUtils.dpToPx(8),
                ViewUtils.dpToPx(8),
                ViewUtils.dpToPx(8)
            )
            radioButton.setTextSize(1, 14f)
            radioButton.setTypeface(ResourcesCompat.getFont(radioButton.context, R.font.open_sans))
            popup.serverGroup!!.addView(radioButton)
        }
    }
    // A new Server() is stored in the holder, not just used locally, so the current server is
    // non-null for the domain comparison below.
    if (ApiClientHolder.server == null) ApiClientHolder.server = Server()
    val currentServer: Server = ApiClientHolder.server!!
    // The match ignores case; if several servers match, the last one stays checked, because a
    // RadioGroup keeps only one button checked.
    popup.servers?.forEachIndexed { i, server ->
        if (server.domain.equals(currentServer.domain, ignoreCase = true)) {
            popup.serverGroup?.check(i)
        }
    }
}
