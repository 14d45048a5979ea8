/*
 * Payment state holding an Adyen QR code action, encoded under the key "action" by a contextual
 * serializer.
 */
package app.checkout.paymentstate

import com.adyen.checkout.components.model.payments.response.QrCodeAction
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded data must carry this exact serial name, doubled "Action" included, to decode as this
 * type.
 */
@Serializable
@SerialName("com.app.tgtg.activities.checkout.PaymentState.Adyen.QrActionAction")
class AdyenQrAction(
    @SerialName("action")
    @Contextual
    val qrAction: QrCodeAction
) : PaymentState()
