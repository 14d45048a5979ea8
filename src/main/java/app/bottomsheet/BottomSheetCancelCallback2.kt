/*
 * Bottom sheet callback that cancels the dialog as soon as the sheet reaches the hidden state;
 * slide offsets are ignored.
 */
package app.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetCancelCallback2(val dialog: CvcBottomSheetDialog) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, state: Int) {
        if (state == BottomSheetBehavior.STATE_HIDDEN) {
            dialog.cancel()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

}
