package logging

import timber.log.Timber

/**
 * The app's log, written through Timber.
 */
object AppLogger {

    @JvmStatic
    fun debug(message: String) {
        Timber.d(message)
    }

    /** A plain log line. */
    @JvmStatic
    fun log(message: String) {
        Timber.i(message)
    }

    @JvmStatic
    fun error(message: String) {
        Timber.e(message)
    }
}
