package androidx.fragment.app

import app.postpurchase.email.PostPurchaseEmailPromptView
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixActivity

/**
 * The app's own action under this (obfuscated) name, chosen by [kind]. Kind 4: the post-purchase e-mail prompt's
 * skip button goes to its presenter. Kind 9: the unlock screen's back arrow acts as the back key.
 */
class p_2(private val kind: Int, private val target: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> (target as PostPurchaseEmailPromptView).presenter.onSkipClicked()
            else -> (target as VelraTixActivity).onBackPressedDispatcher.onBackPressed()
        }
    }
}
