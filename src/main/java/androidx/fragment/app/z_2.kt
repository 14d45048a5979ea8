package androidx.fragment.app

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixActivity

/** The app's own action under this (obfuscated) name. Kind 7: editing the unlock code hides its error. */
class z_2(private val kind: Int, private val target: Any) : () -> Unit {
    override fun invoke() {
        (target as VelraTixActivity).binding.warning.visibility = View.GONE
    }
}
