/*
 * Routes a click to the activity's static button handler, passing only the stored activity.
 */
package app.postpurchase.success

import android.view.View
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity

class PurchaseSuccessDoneClick(

    private val activity: PurchaseSuccessActivity,

) : (View) -> Unit by { PurchaseSuccessActivity.onButtonClicked(activity) }
