package app.gateway

/**
 * The app's feature switches. init() runs at start only when the user allows analytics; until then
 * every switch keeps its default.
 */
object FeatureFlags {

    @JvmField
    val instance: FeatureFlags = this

    private var initialized = false

    fun init() {
        initialized = true
    }
}
