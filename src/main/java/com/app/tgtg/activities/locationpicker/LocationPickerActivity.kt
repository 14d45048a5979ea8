package com.app.tgtg.activities.locationpicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.locationpicker.HiltComponentActivity
import app.locationpicker.LocationPickerFragment
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.LatLngInfo

/**
 * Lets the user choose the location the offers are looked up around: the device's own location
 * or a searched place, with a radius. Started for result (request 1212) by the splash
 * ("IS_ONBOARDING" true) and by the main screen's change-location; the choice is saved by the
 * picker and handed back as RESULT_OK with "refresh", "latitude", "longitude" and "radius".
 */
class LocationPickerActivity : HiltComponentActivity() {

    val isOnboarding: Boolean
        get() = intent.getBooleanExtra("IS_ONBOARDING", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.locationPickerContainer
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = LocationPickerFragment()
            fragment.arguments = Bundle().apply { putBoolean("IS_ONBOARDING", isOnboarding) }
            supportFragmentManager.beginTransaction()
                .replace(R.id.locationPickerContainer, fragment, "LocationPickerFragment")
                .commitNow()
        }
    }

    /** Returns the saved choice to the screen that started the picker. */
    fun finishWithLocation(location: LatLngInfo, radius: Double) {
        val data = Intent()
        data.putExtra("refresh", true)
        data.putExtra("latitude", location.latitude)
        data.putExtra("longitude", location.longitude)
        data.putExtra("radius", radius)
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
