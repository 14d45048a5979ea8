/*
 * Shows the fragment's country picker centred over the given view's window, if the popup exists.
 */
package com.app.tgtg.activities.storesignup

import android.view.Gravity
import android.view.View

class PopupDisplayListener(private val fragment: StoreSignupCountryFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.popupWindow?.showAtLocation(view, Gravity.CENTER, 0 , 0)
    }

}
