/*
 * Handles the outcome of the biometric prompt shown for a saved card. On success it rebuilds the
 * card's key pair from the key store under the card identifier and reads the Adyen payment type
 * from the method's stored payload. It then launches authorizeWithCard in the payment view model's
 * scope, with the order id and the fragment's lastActionTimeMillis. On an error it either pays
 * with the same method through usePaymentMethod, when the user pressed the negative button, or
 * cancels checkout.
 */
package app.checkout

import androidx.biometric.BiometricPrompt
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.app.tgtg.model.remote.payment.PaymentMethods
import java.security.KeyPair
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Authorizes the payment with the stored card key once the biometric prompt succeeds. */
class BiometricAuthCallback(
    private val fragment: CheckoutFragment,
    private val methods: PaymentMethods
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Every other error code, such as a cancel or a lockout, cancels checkout with false.
        if (BiometricPrompt.ERROR_NEGATIVE_BUTTON == errorCode) {
            fragment.paymentViewModel.usePaymentMethod(methods)
        } else {
            fragment.cancelCheckout(false)
        }
    }
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        fragment.clearState()
        // Without an order id nothing can be authorized, so the error is shown and neither the key
        // store nor the payload is read.
        val orderId = fragment.viewModel.orderId() ?: run {
            fragment.showPaymentError()
            return
        }
        val model = fragment.paymentViewModel
        val enableDate = fragment.lastActionTimeMillis
        val keyStoreHelper = model.keyStoreHelper
        val identifier = methods.cardIdentifier!!
        // Null when the key or its certificate is missing or the key can't be recovered;
        // authorizeWithCard is still called with that null.
        val keyPair: KeyPair? = try {
            val privateKey = keyStoreHelper.keyStore.getKey(identifier, null) as PrivateKey?
            val publicKey = keyStoreHelper.keyStore.getCertificate(identifier)?.publicKey
            if (privateKey != null && publicKey != null)
                KeyPair(publicKey, privateKey)
            else
                null
        } catch (e: UnrecoverableKeyException) {
            null
        }
        // Throws if the payload is not valid JSON or carries no type.
        val paymentType = PaymentMethod.SERIALIZER
            .deserialize(JSONObject(methods.adyenPayload!!)).type!!
        model.viewModelScope.launch {
            model.authorizeWithCard(
                methods, keyPair, paymentType,
                orderId, enableDate
            )
        }
    }
}
