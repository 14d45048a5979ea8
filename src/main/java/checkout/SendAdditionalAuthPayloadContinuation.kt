/*
 * Sends an additional authorization payload for an order's payment inside a coroutine and drives
 * the rest of checkout. It waits for the payment, fetches bio data when the card is saved, polls
 * the order status and calls onPaymentSucceeded when polling returns true. A false from
 * waitForPayment ends the block without reporting anything. On failure, a host lookup error
 * launches RetrySendAdditionalAuthPayloadContinuation in viewModelScope and stores its job in
 * retryJob; any other exception is published as ThrownState.
 */
package checkout

import com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel
import com.app.tgtg.model.remote.order.AuthorizationPayload
import java.net.UnknownHostException
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.checkout.paymentstate.ThrownState

class SendAdditionalAuthPayloadContinuation(val model: PaymentViewModel,
                                            val orderId: String,
                                            val paymentId: String,
                                            val payload: AuthorizationPayload): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // isSendingPayload stays false only while the request is in flight and is set back to
            // true on both the success path and in the catch block.
            model.isSendingPayload = false

            val payment = model.repository.sendAdditionalAuthPayload(orderId, paymentId, payload)
            model.isSendingPayload = true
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
            if (e is UnknownHostException) {
                // Host could not be resolved: send again after a short delay
                model.retryJob = model.viewModelScope.launch(
                    block = RetrySendAdditionalAuthPayloadContinuation(model,orderId,
                        paymentId,payload)
                )
            } else {
                model.getPaymentState().setValue(ThrownState(e))
            }
        }
    }

}
