package app.bottomsheet

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.u0_2
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * identifier fills the placeholder in the security code prompt, and buttonText labels the pay
 * button.
 */
class CvcBottomSheetDialog(
    context: Context,
    identifier: String,
    buttonText: String,
    callback: CvcBottomSheetCallbacks
) : BottomSheetDialog(context, 0) {

    init {
        val view = View.inflate(context, R.layout.cvc_bottom_sheet, null)
        setContentView(view)

        // Expand the sheet
        val bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.setBottomSheetCallback(BottomSheetCancelCallback(this))
        val payButton = findViewById<Button>(R.id.btnPay)
        payButton.text = buttonText
        // Helper text
        val helperTextView = findViewById<TextView>(R.id.cvcHelperText)
        helperTextView.text = String.format(context.getString(R.string.checkout_card_one_click_security_code_prompt), identifier)

        val cvcInput = findViewById<EditText>(R.id.cvcInputField)
        cvcInput.addTextChangedListener(InputLengthWatcher(this))

        // Back arrow
        val backArrow = findViewById<ImageView>(R.id.btnBackArrow)
        u0_2.y0(backArrow, SheetDismissListener(callback, this))

        // Cancel button
        val cancelButton = findViewById<Button>(R.id.btnCancel)
        u0_2.y0(cancelButton, SheetDismissAction(callback, this))

        // Pay button
        u0_2.y0(payButton, CvcConfirmClickHandler(callback, this))

        // Handle device back press
        onBackPressedDispatcher.addCallback(this, onBackPressed = BackPressCallback(callback, this))
    }

    /**
     * onPay receives the raw entered text; onCancel fires on back press.
     */
    interface CvcBottomSheetCallbacks {
        fun onPay(cvc: String)
        fun onCancel()
    }
}
