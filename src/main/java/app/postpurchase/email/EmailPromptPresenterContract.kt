package app.postpurchase.email

/** What the e-mail prompt's view asks of its presenter. */
interface EmailPromptPresenterContract {
    fun positiveBtnClicked()
    fun onSkipClicked()
}
