package androidx.activity

import app.postpurchase.email.PostPurchaseEmailPromptView

/** The app's own action under this (obfuscated) name. Kind 5: the post-purchase e-mail prompt's confirm button goes to its presenter. */
class j_2(private val kind: Int, private val target: Any) : () -> Unit {
    override fun invoke() {
        (target as PostPurchaseEmailPromptView).presenter.positiveBtnClicked()
    }
}
