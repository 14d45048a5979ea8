/*
 * Click action that asks for fine location permission through the activity behind the error view's
 * context. It uses request code 201, so results arrive in that activity's permission callback. It
 * then records "hasAskedForLocation" at once, before the user has answered.
 */
package app.bottomsheet

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.core.app.ActivityCompat
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager
import preferences.AppPreferences

class LocationPermissionAction(private val errorView: GenericErrorView) : Function1<View, Unit> {
    override fun invoke(view: View) {
        ActivityCompat.requestPermissions(
            FragmentComponentManager.findActivity(errorView.context) as Activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            201
        )
        AppPreferences.appsettings.edit().putBoolean("hasAskedForLocation", true).apply()
    }
}
