package profile.edit.handlers

/** What the edit screen does after a successful e-mail change request. */
enum class EmailChangeAction {
    Dialog,
    AlertDialogOnBackPressed,
    Focus
}
