package order.dao

/**
 * Facts about this build of the app.
 */
object AppConfig {

    /** The store platform this build is made for: "ANDROID" for Google Play. */
    fun platform(): String = "ANDROID"
}
