package androidx.fragment.app

import android.view.View
import app.postpurchase.email.PostPurchaseEmailPromptView
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.VelraTixActivity

/**
 * The app's own action under this (obfuscated) name, chosen by [kind]. Kind 4: editing the post-purchase e-mail
 * prompt's address hides its error. Kind 7: editing the unlock code hides its error.
 */
class z_2(private val kind: Int, private val target: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> (target as PostPurchaseEmailPromptView).binding.emailError.visibility = View.GONE
            else -> (target as VelraTixActivity).binding.warning.visibility = View.GONE
        }
    }
}
