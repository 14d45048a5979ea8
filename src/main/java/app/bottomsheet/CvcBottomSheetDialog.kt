/*
 * A bottom sheet that asks for a card security code. It opens fully expanded, puts the price on
 * the pay button and displayValue in the prompt, and routes every exit through
 * CvcBottomSheetCallbacks. Pay reads the field and calls onCvcEntered before dismissing. The back
 * arrow, the cancel button and device back each use their own handler, and device back calls
 * onCancel before dismissing. Device back presses go to a local OnBackPressedDispatcher whose
 * fallback is the dialog's default back handling.
 */
package app.bottomsheet

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import utils.ViewHelpers
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * displayValue fills the placeholder in the security code prompt, and formattedPrice labels the pay
 * button.
 */
class CvcBottomSheetDialog(
    context: Context,
    displayValue: String,
    formattedPrice: String,
    listener: CvcBottomSheetCallbacks
) : BottomSheetDialog(context, 0) {

    // ComponentDialog's dispatcher, which this appcompat's (1.3.1) AppCompatDialog lacks.
    private val onBackPressedDispatcher = OnBackPressedDispatcher { super.onBackPressed() }
    /**
     * Registered callbacks get the press first; super.onBackPressed runs only when no enabled
     * callback is registered.
     */
    override fun onBackPressed() = onBackPressedDispatcher.onBackPressed()

    init {
        val view = View.inflate(context, R.layout.cvc_bottom_sheet, null)
        setContentView(view)

        // Expand the sheet
        val bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
        // This must come after setContentView, because the behavior is read from the parent the
        // dialog wraps the content in.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.setBottomSheetCallback(BottomSheetCancelCallback2(this))
        // The !! asserts that the layout contains each id, so a missing view throws here during
        // construction.
        val payButton = findViewById<Button>(R.id.btnPay)!!
        payButton.text = formattedPrice
        // Helper text
        val helperTextView = findViewById<TextView>(R.id.cvcHelperText)!!
        // The prompt resource is a format string whose placeholder takes displayValue.
        helperTextView.text = String.format(context.getString(R.string.checkout_card_one_click_security_code_prompt), displayValue)

        val cvcInput = findViewById<EditText>(R.id.cvcInputField)!!
        cvcInput.addTextChangedListener(InputLengthWatcher(this))

        // Back arrow
        val backArrow = findViewById<ImageView>(R.id.btnBackArrow)!!
        // The back arrow and the cancel button get different handler classes, and each receives
        // the callbacks and this dialog.
        ViewHelpers.setOnSafeClickListener(backArrow, SheetDismissListener(listener, this))

        // Cancel button
        val cancelButton = findViewById<Button>(R.id.btnCancel)!!
        ViewHelpers.setOnSafeClickListener(cancelButton, SheetDismissAction(listener, this))

        // Pay button
        ViewHelpers.setOnSafeClickListener(payButton, CvcConfirmClickHandler(listener, this))

        // Handle device back press
        onBackPressedDispatcher.addCallback(onBackPressed = BackPressCallback(listener, this))
    }

    /**
     * onCvcEntered receives the raw entered text; onCancel fires on back press.
     */
    interface CvcBottomSheetCallbacks {
        /**
         * Called when pay is tapped, before the sheet is dismissed.
         */
        fun onCvcEntered(cvc: String)
        fun onCancel()
    }
}
