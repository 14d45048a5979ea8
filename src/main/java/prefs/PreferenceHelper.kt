package prefs

import android.content.SharedPreferences

/** Per-user flags kept in a preference file under the key userId + suffix. */
object PreferenceHelper {
    /** Whether the flag [suffix] of [userId] is set in [prefs]; [default] when it was never written. */
    @JvmStatic
    fun hasSeen(userId: String?, suffix: String, prefs: SharedPreferences, default: Boolean): Boolean =
        prefs.getBoolean(userId + suffix, default)
}
