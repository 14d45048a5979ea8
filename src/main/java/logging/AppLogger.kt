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

    @JvmStatic
    fun error(message: String) {
        Timber.e(message)
    }
}
