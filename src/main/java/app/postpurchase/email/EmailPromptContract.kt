/*
 * Declares the view contract of the email prompt, bound to its presenter contract.
 */
package app.postpurchase.email

import base.BaseContract

interface EmailPromptContract : BaseContract<EmailPromptPresenterContract> {
}
