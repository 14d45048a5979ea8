package app.common

import android.util.Base64
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature

/**
 * The keys of cards stored for one-tap payment: each key pair sits in the Android key store under
 * the card's identifier, and a payment with such a card is signed with its private key.
 */
class PaymentHelper {

    /** The Android key store, loaded on first use. */
    val keyStore: KeyStore by lazy { KeyStore.getInstance("AndroidKeyStore").apply { load(null) } }

    /** [data] signed with [privateKey] (SHA-256 with the key's algorithm), Base64 without wrapping. */
    fun sign(privateKey: PrivateKey, data: String): String {
        val algorithm = if (privateKey.algorithm == "EC") "SHA256withECDSA" else "SHA256withRSA"
        val signature = Signature.getInstance(algorithm)
        signature.initSign(privateKey)
        signature.update(data.toByteArray())
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
    }
}
