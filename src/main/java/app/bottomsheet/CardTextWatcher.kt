/*
 * Re-runs one validation on the checkout address fragment after every text change. The flags
 * choose which one: isEmptyCheck takes precedence over isNumberCheck, and the general field
 * validation runs when both are false. The before and during callbacks do nothing.
 */
package app.bottomsheet

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

class CardTextWatcher(
    val isEmptyCheck: Boolean,
    val host: CheckoutAddressFragment,
    val isNumberCheck: Boolean,
    val layout: TextInputLayout?,
    val firstField: EditText,
    val secondField: EditText?
) : TextWatcher {

    override fun afterTextChanged(sequence: Editable?) {
        if (isEmptyCheck) {
            host.validateEmail()
        } else if (isNumberCheck) {
            host.validatePhone()
        } else {
            // The layout and both fields pass through unchanged; secondField may be null.
            host.validateInput("listener", layout, firstField, secondField)
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
