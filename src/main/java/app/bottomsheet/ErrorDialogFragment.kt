package app.bottomsheet

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.ui.ActionClickListener

/**
 * The reservation and payment error dialog. Its arguments: "title" and "message" (string
 * resources) or "message_text" (ready text, taken over "message"), an optional "drawable" and an
 * optional "button_text" (OK otherwise) for the one button, which closes it.
 */
class ErrorDialogFragment : DialogFragment() {

    /** Implemented by the screens that host the checkout, under which this dialog is shown. */
    interface Listener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getInt("title"))
            .setPositiveButton(args.getInt("button_text", android.R.string.ok), null)
        val messageText = args.getString("message_text")
        if (messageText != null) builder.setMessage(messageText) else builder.setMessage(args.getInt("message"))
        if (args.containsKey("drawable")) builder.setIcon(args.getInt("drawable"))
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ActionClickListener(7, this))
    }
}
