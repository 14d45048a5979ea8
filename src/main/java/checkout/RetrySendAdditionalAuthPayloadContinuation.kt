/*
 * Retries sending an additional authorization payload after a fixed 2.5 second wait, then follows
 * the same path as the first attempt: wait for the payment, fetch bio data if the card is saved,
 * poll the order status and report success. Every exception, a host lookup failure included, ends
 * in a ThrownState on the payment state, so no further retry is launched from here.
 */
package checkout

import com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel
import com.app.tgtg.model.remote.order.AuthorizationPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.checkout.paymentstate.ThrownState

class RetrySendAdditionalAuthPayloadContinuation(val model: PaymentViewModel,
                                                 val orderId: String,
                                                 val paymentId: String,
                                                 val payload: AuthorizationPayload): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            model.isSendingPayload = false

            delay(2500L)

            val payment = model.repository.sendAdditionalAuthPayload(orderId, paymentId, payload)
            // Reset to true once the request returns; the catch block resets it as well.
            model.isSendingPayload = true
            // This local shadows the constructor's paymentId, so the id returned by the server is
            // the one waited on and used for bio data.
            val paymentId = payment.paymentId!!
            if (!model.waitForPayment(paymentId)) {
                return

            } else {
                if (payload.saveCard) {
                    model.bioData = model.repository.getBioData(paymentId)
                }

                if (model.pollOrderStatus(payment.orderId)) {
                    model.onPaymentSucceeded(payment.orderId!!)
                }
            }
        } catch (e: Exception) {
            model.isSendingPayload = true
            model.getPaymentState().setValue(ThrownState(e))
        }
    }
}
