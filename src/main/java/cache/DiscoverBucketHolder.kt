package cache

import com.app.tgtg.model.remote.discover.response.DiscoverBucket

/**
 * Hands a feed bucket from the discover feed ("see all" on a bucket row) to the bucket screen,
 * which takes [bucket] when [bucketType] is the display type it was opened for.
 */
object DiscoverBucketHolder {
    var bucketType: String = ""
    var bucket: DiscoverBucket? = null
}
