/*
 * Runs when the user confirms cancelling a third-party payment. It notifies the dialog's
 * cancelListener, or the host activity if there is no listener. It then logs an analytics event
 * with the order id and dismisses the dialog. If the fragment has no dialog, nothing happens.
 */
package app.bottomsheet

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.itemview.ItemViewActivity

class CancelPaymentAction(private val dialog:WaitingThirdPartyDialog, private val orderId:String?) : (() -> Unit) {
    override fun invoke() {
        dialog.dialog?.let{
            // onCancelRequested returns Unit, so the Elvis fallback runs only when cancelListener
            // is null.
            dialog.cancelListener?.onCancelRequested(orderId) ?: onCancelRequested(dialog, orderId)
            EventTrackingManager.logEvent(AnalyticsEvent.ACTION_CANCEL_THIRDPARTY_PAYMENT,"Order_Id", orderId ?: "")
            it.dismiss()
        }
    }

    private fun onCancelRequested(d:WaitingThirdPartyDialog, orderId:String?) {
        // Any other activity type receives no cancel callback.
        when(val t = d.activity) {
            is ItemViewActivity -> t.onCancelRequested(orderId)
            is DonationActivity -> t.onCancelRequested(orderId)
        }
    }
}
