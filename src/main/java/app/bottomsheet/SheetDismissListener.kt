/*
 * On click, calls the callbacks' onCancel first and then dismisses the given CvcBottomSheetDialog.
 */
package app.bottomsheet

import android.view.View

class SheetDismissListener(private val action: CvcBottomSheetDialog.CvcBottomSheetCallbacks, private val dialog: CvcBottomSheetDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        action.onCancel()
        dialog.dismiss()
    }
}
