package adyen

import com.adyen.checkout.core.api.Environment

/** The Adyen client configuration, one for the process, reached as `AdyenConfig.instance`. */
object AdyenConfig {

    @JvmField
    val instance: AdyenConfig = this

    /** The key that Adyen's components show themselves with; this build has no Adyen account, so none. */
    fun clientKey(): String = ""

    fun environment(): Environment = Environment.TEST
}
