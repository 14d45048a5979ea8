/*
 * Hosts the multiple-store layout in a LinearLayout built from an Activity and shows the given
 * logo icon.
 */
package app.browse.list

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.LinearLayout
import com.app.tgtg.R
import kotlinx.android.synthetic.main.multiple_store_view.view.*
import utils.ViewUtils

@SuppressLint("ViewConstructor") class MultipleStoreView(activity: Activity, logoIcon: String?) :
    LinearLayout(activity, null, 0) {
    init {
        inflate(activity, R.layout.multiple_store_view, this)
        // Loads logoIcon into the logo view nested inside the inflated layout.
        ViewUtils.loadImage(activity, logoIcon, logo.logo)
    }
}
