package discover

import feed.DiscoverFeed

/**
 * The in-memory cache of the discover feed, one for the process. Java reaches it as
 * `DiscoverCache.instance` or `DiscoverCache.INSTANCE`.
 */
object DiscoverCache {

    @JvmField
    val instance: DiscoverCache = this

    /** How long a built feed is reused, in milliseconds. */
    const val cacheDuration: Long = 60_000L

    /** The last feed built, and the user it was built for. */
    var feed: DiscoverFeed? = null
    var userId: String? = null

    /** When [feed] was fetched (System.currentTimeMillis), 0 before the first fetch. */
    var lastFetchTime: Long = 0L
}
