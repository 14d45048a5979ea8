package com.adyen.checkout.card

import android.content.SharedPreferences

/**
 * The app's own preference helper that R8 merged into this class (name kept as the callers spell
 * it).
 */
object m_2 {

    /** Stores [value] under [key] in [prefs]. */
    @JvmStatic
    fun c(prefs: SharedPreferences, key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
