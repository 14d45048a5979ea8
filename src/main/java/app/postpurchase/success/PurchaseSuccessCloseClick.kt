/*
 * Forwards a view click to the activity's static button handler.
 */
package app.postpurchase.success

import android.view.View
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity

/**
 * The clicked view itself is ignored.
 */
class PurchaseSuccessCloseClick(

    private val activity: PurchaseSuccessActivity

) : (View) -> Unit by { PurchaseSuccessActivity.onButtonClicked(activity) }
