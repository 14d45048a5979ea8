package helpers

import android.content.SharedPreferences

/** Settings kept per user: the key is prefixed with the user's id. */
object PreferenceUtils {
    @JvmStatic
    fun getUserBoolean(userId: String?, key: String, preferences: SharedPreferences, default: Boolean): Boolean =
        preferences.getBoolean("$userId$key", default)
}
