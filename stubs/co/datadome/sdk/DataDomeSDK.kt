// Stands in for DataDomeSDK of the DataDome Android SDK (co.datadome.sdk), which the registry does
// not serve. It only keeps the settings the app hands over; no bot protection takes place.
package co.datadome.sdk

import android.app.Application

class DataDomeSDK private constructor() {

    /** The settings of the protection: the app, its client key and its version. */
    class Builder(val application: Application, val clientKey: String, val appVersion: String)

    companion object {
        @JvmStatic
        fun with(application: Application, clientKey: String, appVersion: String): Builder =
            Builder(application, clientKey, appVersion)
    }
}
