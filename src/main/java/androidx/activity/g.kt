package androidx.activity

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.postpurchase.email.PostPurchaseEmailPromptView
import com.app.tgtg.activities.donations.DonationActivity

/**
 * A delayed task of the app, chosen by [kind]. Kind 5: the target is a DonationActivity whose
 * donation item is loaded again (posted 500 ms after a payment cancel). Kind 10: the keyboard opens
 * for the post-purchase e-mail prompt's address (posted 500 ms after its reveal, once it has the focus).
 */
class g(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            5 -> (target as DonationActivity).reloadDonation()
            10 -> (target as PostPurchaseEmailPromptView).let {
                val input = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                input.showSoftInput(it.binding.emailInput, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
