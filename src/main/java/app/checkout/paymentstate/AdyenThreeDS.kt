/*
 * Serializable payment state wrapping a ThreeDSecureObject, which needs its own serializer for
 * this class to compile.
 */
package app.checkout.paymentstate

import com.app.tgtg.model.remote.order.ThreeDSecureObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.ThreeDS")
class AdyenThreeDS(val obj: ThreeDSecureObject) : PaymentState() {

}
