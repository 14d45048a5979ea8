// Stands in for the Braze Android SDK's logger (com.braze.support.BrazeLogger, renamed in the
// decompile), which the registry does not serve: writes its lines to the Android log.
package logging

import android.util.Log

object SdkLogger {

    fun log(source: Any, message: String) {
        Log.d(source.javaClass.simpleName, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
