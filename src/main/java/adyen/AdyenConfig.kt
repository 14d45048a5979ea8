package adyen

/** The Adyen client configuration, one for the process, reached as `AdyenConfig.instance`. */
object AdyenConfig {

    @JvmField
    val instance: AdyenConfig = this
}
