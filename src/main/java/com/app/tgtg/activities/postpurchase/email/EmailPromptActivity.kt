package com.app.tgtg.activities.postpurchase.email

import android.os.Bundle
import app.postpurchase.email.EmailPromptModel
import app.postpurchase.email.EmailPromptPresenter
import app.postpurchase.email.PostPurchaseEmailPromptView
import base.BaseActivity

/**
 * The post-purchase e-mail prompt (extras DESTINATIONS, RECEIPT_ID, STORE_NAME): it shows
 * [PostPurchaseEmailPromptView], whose [EmailPromptPresenter] sends a valid address for the order
 * through [EmailPromptModel] and then opens the next post-purchase screen, as it does on skip.
 */
class EmailPromptActivity : BaseActivity() {

    lateinit var view: PostPurchaseEmailPromptView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = PostPurchaseEmailPromptView(this)
        setContentView(view)
        val presenter = EmailPromptPresenter(
            view,
            EmailPromptModel(this),
            this,
            intent.getStringExtra("RECEIPT_ID").orEmpty(),
            intent.getStringArrayListExtra("DESTINATIONS") ?: arrayListOf(),
            this
        )
        view.setPresenter(presenter)
        presenter.showPrompt()
        finishSetup()
    }
}
