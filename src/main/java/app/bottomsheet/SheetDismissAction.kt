/*
 * Click handler that reports cancellation through the callbacks before dismissing the CVC dialog.
 */
package app.bottomsheet

import android.view.View

class SheetDismissAction(private val action: CvcBottomSheetDialog.CvcBottomSheetCallbacks, private val dialog: CvcBottomSheetDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        action.onCancel()
        dialog.dismiss()
    }
}
