package app.postpurchase.email

/** Sends the e-mail address given in the prompt for the order [receiptId]. */
interface EmailPromptModelContract {
    suspend fun updateUser(email: String?, receiptId: String?)
}
