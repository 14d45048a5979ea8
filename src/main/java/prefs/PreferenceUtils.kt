package prefs

import android.content.SharedPreferences

/** Small writes to the app's preference files. */
object PreferenceUtils {

    /** Stores [value] under [key] in [prefs]; null removes the key. */
    @JvmStatic
    fun putString(prefs: SharedPreferences, key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }
}
