package androidx.fragment.app

import android.app.Activity
import android.content.Intent
import androidx.core.util.Consumer
import app.locationpicker.DialogConstants
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixActivity
import map.model.CameraUpdateParams

/**
 * The app's own result consumers under this (obfuscated) name, by [kind]:
 * - 0: the location picker's map camera: moves the picker's ([target], a [DialogConstants]) map
 *   to the [CameraUpdateParams] it is given (`LocationConsumer` hands it the saved location).
 * - 6: the unlock screen's result. An unlocked store closes the screen with RESULT_OK (a screen
 *   opened on its own first opens the hidden-store list, told to show the success); a refused code
 *   shows the code's error.
 */
class b0_2(private val kind: Int, private val target: Any) : Consumer<Any> {
    override fun accept(value: Any) {
        if (kind == 0) {
            (target as DialogConstants).moveCamera(value as CameraUpdateParams)
            return
        }
        val activity = target as VelraTixActivity
        if (value != true) {
            activity.showError(R.string.unlock_hidden_store_error)
            return
        }
        if (activity.isTaskRoot) {
            activity.startActivity(Intent(activity, HiddenStoresActivity::class.java).putExtra("SHOW_UNLOCK_SUCCESS", true))
        }
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
