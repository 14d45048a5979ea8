package discover

/**
 * The in-memory cache of the discover feed, one for the process. Java reaches it as
 * `DiscoverCache.instance` or `DiscoverCache.INSTANCE`.
 */
object DiscoverCache {

    @JvmField
    val instance: DiscoverCache = this
}
