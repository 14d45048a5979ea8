package com.app.tgtg.activities.login

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.app.tgtg.R
import preferences.AppPreferences

/**
 * Tells a signed-in user, once, that the settings of the app's older version were carried over
 * (migrationState().areLegacyPreferencesSaved); confirming records it and goes on with [onDone].
 */
class MigrationDialog : DialogFragment() {

    private var onDone: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Recreated without its callback (after a process restart), it just closes.
        if (onDone == null) dismissAllowingStateLoss()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.migration_title)
            .setMessage(R.string.migration_message)
            .setPositiveButton(R.string.migration_ok) { _, _ ->
                AppPreferences.migrationState().areLegacyPreferencesSaved = true
                onDone?.invoke()
            }
            .create()
    }

    /** Closed without OK (it may be cancelable), the start goes on all the same. */
    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        AppPreferences.migrationState().areLegacyPreferencesSaved = true
        onDone?.invoke()
    }

    companion object {
        /** Shows the dialog; [cancelable] lets the user close it without OK (the start goes on as well). */
        fun show(fragmentManager: FragmentManager, cancelable: Boolean, onDone: () -> Unit) {
            val dialog = MigrationDialog()
            dialog.onDone = onDone
            dialog.isCancelable = cancelable
            dialog.show(fragmentManager, "MigrationDialog")
        }
    }
}
