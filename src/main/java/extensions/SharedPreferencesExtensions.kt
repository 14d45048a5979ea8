package extensions

import android.content.SharedPreferences

/** Writes one string value, applied in the background. */
fun SharedPreferences.putString(key: String, value: String?) {
    edit().putString(key, value).apply()
}
