package app.bottomsheet

import android.view.View
import android.widget.EditText
import com.app.tgtg.R

class CvcConfirmClickHandler(
    private val callback: CvcBottomSheetDialog.CvcBottomSheetCallbacks,
    private val sheet: CvcBottomSheetDialog
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The CVC is read at tap time, and an empty field passes an empty string. The sheet is
        // dismissed only after onCvcEntered returns.
        val enteredCvc = sheet.findViewById<EditText>(R.id.cvcInputField)!!.text.toString()
        callback.onCvcEntered(enteredCvc)
        sheet.dismiss()
    }
}
