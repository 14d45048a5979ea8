/*
 * Wraps the activity's static button handler as a view click listener.
 */
package app.postpurchase.success

import android.view.View
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity

/**
 * Function delegation lets instances be passed wherever a (View) -> Unit is expected.
 */
class PurchaseSuccessShareClick(

    private val activity: PurchaseSuccessActivity,

) : (View) -> Unit by { PurchaseSuccessActivity.onButtonClicked(activity) }
