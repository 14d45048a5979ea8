package tasks

import app.postpurchase.email.PostPurchaseEmailPromptView

/**
 * A delayed task of the app, chosen by [kind]. Kind 6: the post-purchase e-mail prompt's address takes the focus
 * once its reveal has ended (posted 200 ms after it, before the keyboard is asked for).
 */
class IndexedRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        (target as PostPurchaseEmailPromptView).binding.emailInput.requestFocus()
    }
}
