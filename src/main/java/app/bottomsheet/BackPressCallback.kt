/*
 * Handles a back press on the CVC sheet by reporting cancellation to the callbacks and then
 * dismissing the sheet.
 */
package app.bottomsheet

import androidx.activity.OnBackPressedCallback

class BackPressCallback(
    private val callback: CvcBottomSheetDialog.CvcBottomSheetCallbacks,
    private val sheet: CvcBottomSheetDialog
) : (OnBackPressedCallback) -> Unit {

    override fun invoke(addCallback: OnBackPressedCallback) {
        callback.onCancel()
        sheet.dismiss()
    }
}
