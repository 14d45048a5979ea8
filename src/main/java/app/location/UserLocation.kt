package app.location

import preferences.AppPreferences

/** The location the user's lists are built around, as last saved; 0.0 when none is known. */
object UserLocation {
    @JvmStatic
    fun getLatitude(): Double = AppPreferences.latitude

    @JvmStatic
    fun getLongitude(): Double = AppPreferences.longitude
}
