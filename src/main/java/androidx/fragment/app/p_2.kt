package androidx.fragment.app

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixActivity

/** The app's own action under this (obfuscated) name. Kind 9: the unlock screen's back arrow acts as the back key. */
class p_2(private val kind: Int, private val target: Any) : () -> Unit {
    override fun invoke() {
        (target as VelraTixActivity).onBackPressedDispatcher.onBackPressed()
    }
}
