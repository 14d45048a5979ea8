/*
 * Enables the CvcBottomSheetDialog's pay button only while the entered text has at least three
 * characters, rechecked on every change.
 */
package app.bottomsheet

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import com.app.tgtg.R

class InputLengthWatcher(private val dialog: CvcBottomSheetDialog) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i1: Int, i2: Int, i3: Int) {

    }

    override  fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The !! throws if the dialog has no btnPay view.
        dialog.findViewById<Button>(R.id.btnPay)!!.isEnabled = s!=null && s.isNotEmpty() && s.length >= 3
    }

    override fun afterTextChanged(s: Editable) {}
}
