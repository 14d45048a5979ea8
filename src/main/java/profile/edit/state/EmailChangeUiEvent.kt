package profile.edit.state

import profile.edit.handlers.EmailChangeAction

/**
 * The outcome of an e-mail change request made with [resultCode]: 2 (the user confirmed a new
 * address) shows the confirmation dialog, 1 (a resend) fetches the status again, 0 focuses back.
 */
class EmailChangeUiEvent(result: Boolean, resultCode: Int) {
    val isSuccessful: Boolean = result

    val action: EmailChangeAction? = when (resultCode) {
        2 -> EmailChangeAction.Dialog
        1 -> EmailChangeAction.AlertDialogOnBackPressed
        0 -> EmailChangeAction.Focus
        else -> null
    }
}
