package app.locationpicker

import android.Manifest
import android.content.DialogInterface as AlertDialog
import android.content.pm.PackageManager
import android.provider.Settings
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.tgtg.R
import app.analytics.EventTrackingManager
import app.remote.api.ApiClientHolder
import app.repositories.LocationRepository
import com.app.tgtg.activities.locationpicker.LocationPickerViewModel
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import order.dao.ErrorSettingsRouter
import order.dao.LocationStore
import order.dao.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import testsupport.ServerTest

/** The location picker: place search on the server replacement, saving the choice, the device's fix. */
@RunWith(RobolectricTestRunner::class)
class LocationPickerTest : ServerTest() {

    private fun viewModel() = LocationPickerViewModel(
        LocationRepository(ApiClientHolder.getInstance().api), UserManager,
        ErrorSettingsRouter(context), LocationStore, EventTrackingManager
    )

    @Test
    fun searchListsMatchingPlacesAndTheChoiceIsSavedWithItsRadius() = runBlocking {
        devServer.places.addPlace("Copenhagen Central Station", 55.6726, 12.5646)
        devServer.places.addPlace("Aarhus Harbour", 56.1530, 10.2140)
        val viewModel = viewModel()

        SearchLocationJob(viewModel, LocationRequest(query = "copenhagen")).run()
        shadowOf(Looper.getMainLooper()).idle()
        val found = viewModel.locationLiveData.value!!.locations!!
        assertEquals(listOf("Copenhagen Central Station"), found.map { it.displayName })

        SearchLocationJob(viewModel, LocationRequest(query = "nowhere")).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, viewModel.locationLiveData.value!!.locations!!.size)

        viewModel.saveChoice(found.single().mapCenter!!, 15.0, false, "Copenhagen Central Station")
        assertEquals(55.6726, AppPreferences.latitude, 1e-9)
        assertEquals(12.5646, AppPreferences.longitude, 1e-9)
        assertEquals(15.0, AppPreferences.getSearchRadius(), 1e-9)
        assertEquals("Selected location", AppPreferences.selectedLocation())
        // The location bar names the place.
        assertEquals("Copenhagen Central Station", AppPreferences.usersettings.getString(userId + "_yourlocation", null))
    }

    @Test
    fun currentLocationTakesTheDevicesFixWhenPermitted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val manager = LocationMapManager(context, location.LocationRepository())
        var fix: LatLngInfo? = null
        var failed = false

        MainScope().launch { manager.currentLocation(false, { fix = it }, { failed = true }) }
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.68
            longitude = 12.57
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LatLngInfo(55.68, 12.57), fix)
        assertEquals(false, failed)
    }

    @Test
    fun withoutAnEnabledProviderThereIsNoFix() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val manager = LocationMapManager(context, location.LocationRepository())
        var fix: LatLngInfo? = null
        var failed = false

        MainScope().launch { manager.currentLocation(false, { fix = it }, { failed = true }) }
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(fix)
        assertEquals(true, failed)
    }

    @Test
    fun aDeniedPermissionOffersTheAppsSettings() {
        val picker = Robolectric.buildActivity(LocationPickerActivity::class.java).setup().get()
        val fragment = picker.supportFragmentManager.findFragmentByTag("LocationPickerFragment") as LocationPickerFragment
        @Suppress("DEPRECATION")
        fragment.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val settings = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals("package:" + context.packageName, settings.intent.dataString)
    }

    @Test
    fun aSearchWithoutMatchesShowsTheNoResultHint() {
        devServer.places.addPlace("Aarhus Harbour", 56.1530, 10.2140)
        val picker = Robolectric.buildActivity(LocationPickerActivity::class.java).setup().get()
        picker.findViewById<EditText>(R.id.searchField).setText("nowhere")

        val hint = picker.findViewById<TextView>(R.id.emptyHint)
        waitFor { hint.isShown && hint.text.toString() == context.getString(R.string.location_picker_no_search_result_found_for_list) }
        assertEquals(View.GONE, picker.findViewById<View>(R.id.locationList).visibility)
    }

    @Test
    fun thePickerStartsAtTheSavedRadiusAndConfirmsAChosenPlaceWithIt() {
        devServer.places.addPlace("Copenhagen Central Station", 55.6726, 12.5646)
        AppPreferences.setRadius(12.0)
        val picker = Robolectric.buildActivity(LocationPickerActivity::class.java).setup().get()
        assertEquals(12f, picker.findViewById<com.google.android.material.slider.Slider>(R.id.distanceSlider).value)

        picker.findViewById<EditText>(R.id.searchField).setText("copenhagen")
        val list = picker.findViewById<android.widget.ListView>(R.id.locationList)
        waitFor { list.isShown && list.adapter?.count == 1 }
        list.performItemClick(null, 0, 0)
        picker.findViewById<View>(R.id.confirmButton).performClick()

        assertEquals(12.0, AppPreferences.getSearchRadius(), 1e-9)
        assertEquals(12.0, shadowOf(picker).resultIntent.getDoubleExtra("radius", 0.0), 1e-9)
    }
}
