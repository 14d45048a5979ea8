/*
 * Drives LocationPickerActivity under Robolectric against devServer's places and catalogue, then
 * reads the outcome from views, AppPreferences and the activity's result intent. Places and items
 * are seeded on devServer before the activity is built, because searches and store pins are
 * fetched from it. Answers that arrive later are awaited with waitFor instead of being asserted at
 * once. The location tests grant permission and set providers on the shadow LocationManager before
 * the picker or LocationMapManager asks for a fix.
 */
package app.locationpicker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface as AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.remote.api.ApiClientHolder
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.model.remote.item.response.ItemInformation
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.Item
import com.google.android.material.slider.Slider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferences
import testsupport.ServerTest
import testsupport.texts

/** The location picker: place search on the server replacement, saving the choice, the device's fix. */
@RunWith(RobolectricTestRunner::class)
class LocationPickerTest : ServerTest() {

    /** The picker as the main screen's change-location opens it. */
    private fun openPicker(): LocationPickerActivity = Robolectric.buildActivity(
        LocationPickerActivity::class.java,
        Intent(context, LocationPickerActivity::class.java).putExtra("IS_ONBOARDING", false)
    ).setup().get()

    @Test
    fun aSearchStillRunningWhenThePickerIsTurnedShowsItsPlacesWithoutACrash() {
        devServer.places.addPlace("Copenhagen Central Station", 55.6726, 12.5646)
        val picker = Robolectric.buildActivity(LocationPickerActivity::class.java,
            Intent(context, LocationPickerActivity::class.java).putExtra("IS_ONBOARDING", false)).setup()
        // The main thread's uncaught-exception handler is swapped for one that records errors, so
        // a failure from the late answer shows up in the final assertion; the original handler is
        // restored in the finally block.
        val crashes = mutableListOf<Throwable>()
        val mainThread = Thread.currentThread()
        val crashHandler = mainThread.uncaughtExceptionHandler
        mainThread.setUncaughtExceptionHandler { _, e -> crashes += e }
        // The server answers after the turn.
        ApiClientHolder.setArtificialLatency(1000)
        try {
            picker.get().findViewById<EditText>(R.id.searchField).setText("copenhagen")
            // recreate() replaces the activity, so the list is looked up again from picker.get(),
            // the new instance, and not from the old one.
            picker.recreate()
            val list = picker.get().findViewById<ListView>(R.id.locationList)
            waitFor { list.isShown && list.texts() == listOf("Copenhagen Central Station") }
        } finally {
            ApiClientHolder.setArtificialLatency(0)
            mainThread.uncaughtExceptionHandler = crashHandler
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun searchListsMatchingPlacesAndTheChoiceIsSavedWithItsRadius() {
        devServer.places.addPlace("Copenhagen Central Station", 55.6726, 12.5646)
        devServer.places.addPlace("Aarhus Harbour", 56.1530, 10.2140)
        // This store's position, 55.68/12.57, is the single pin the fragment's markers are
        // expected to hold.
        devServer.catalogue.addItem(Item(information = ItemInformation(itemId = "bread"),
            store = StoreInformation(store_id = "S1", storeLocation = StoreLocation(latLngInfo = LatLngInfo(55.68, 12.57)))))
        val picker = openPicker()
        // Where the stores are comes with the picker, for its map's pins (the map itself does not come up here).
        val fragment = picker.supportFragmentManager.findFragmentByTag("LocationPickerFragment") as LocationPickerFragment
        waitFor { fragment.markers == listOf(LatLngInfo(55.68, 12.57)) }

        // The lower-case query must match the Copenhagen station but not Aarhus Harbour, so the
        // list holds exactly one text.
        picker.findViewById<EditText>(R.id.searchField).setText("copenhagen")
        val list = picker.findViewById<ListView>(R.id.locationList)
        waitFor { list.isShown && list.texts() == listOf("Copenhagen Central Station") }
        list.performItemClick(list.getChildAt(0), 0, list.adapter.getItemId(0))

        // The radius box opens; the user drags the slider to its far end (30 km).
        val slider = picker.findViewById<Slider>(R.id.distanceSlider)
        // The touch x-coordinates below come from the slider's width, so the test waits until it
        // is laid out; with width 0 every event would land at x 0.
        waitFor { slider.isShown && slider.width > 0 }
        // All three events share one timestamp: down at the middle, then move and up at the right
        // edge. For a width of 400 that gives x 200, 400 and 400. Each event is recycled after
        // dispatch.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to slider.width / 2f, MotionEvent.ACTION_MOVE to slider.width.toFloat(), MotionEvent.ACTION_UP to slider.width.toFloat())
            .forEach { (action, x) -> MotionEvent.obtain(time, time, action, x, slider.height / 2f, 0).also { slider.dispatchTouchEvent(it) }.recycle() }
        assertEquals(30f, slider.value)
        assertEquals("30 km", picker.findViewById<TextView>(R.id.distanceLabel).text.toString())
        picker.findViewById<View>(R.id.confirmButton).performClick()

        assertEquals(55.6726, AppPreferences.latitude, 1e-9)
        assertEquals(12.5646, AppPreferences.longitude, 1e-9)
        assertEquals(30.0, AppPreferences.getSearchRadius(), 1e-9)
        // A place chosen from the search is saved as "Selected location"; a device fix is saved as
        // "Your location" in the next test.
        assertEquals("Selected location", AppPreferences.selectedLocation())
        // The location bar names the place.
        assertEquals("Copenhagen Central Station", AppPreferences.usersettings.getString(userId + "_yourlocation", null))
        // The caller gets the choice back.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val result = shadowOf(picker).resultIntent
        assertEquals(55.6726, result.getDoubleExtra("latitude", 0.0), 1e-9)
        assertEquals(12.5646, result.getDoubleExtra("longitude", 0.0), 1e-9)
        assertEquals(30.0, result.getDoubleExtra("radius", 0.0), 1e-9)
        // Confirming sets the result and finishes the picker.
        assertEquals(true, picker.isFinishing)
    }

    @Test
    fun currentLocationTakesTheDevicesFixWhenPermitted() {
        devServer.places.addPlace("Nyhavn", 55.6798, 12.5907)
        // Permission and an enabled GPS provider are set before the picker is built, so the
        // button's click can request updates.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val picker = openPicker()

        picker.findViewById<View>(R.id.currentLocationButton).performClick()
        // Idling the main looper lets the click's location request register; simulateLocation only
        // reaches listeners that are already registered.
        shadowOf(Looper.getMainLooper()).idle()
        // The device's GPS reports its fix to the updates the picker asked for.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // The fix is not Nyhavn's own position (55.6798, 12.5907); the picked name comes from
            // the nearest place, while the saved coordinates are the fix's.
            latitude = 55.68
            longitude = 12.57
        })
        // The fix is taken and named after the nearest known place.
        val picked = picker.findViewById<TextView>(R.id.pickedPlace)
        waitFor { picked.isShown && picked.text.toString() == "Nyhavn" }
        picker.findViewById<View>(R.id.confirmButton).performClick()

        assertEquals(55.68, AppPreferences.latitude, 1e-9)
        assertEquals(12.57, AppPreferences.longitude, 1e-9)
        assertEquals("Your location", AppPreferences.selectedLocation())
        assertEquals("Nyhavn", AppPreferences.usersettings.getString(userId + "_yourlocation", null))
        // No radius was chosen before or now: the one the app assumes without a choice (10 km) is kept.
        assertEquals(10.0, AppPreferences.getSearchRadius(), 1e-9)
        val result = shadowOf(picker).resultIntent
        assertEquals(55.68, result.getDoubleExtra("latitude", 0.0), 1e-9)
        assertEquals(12.57, result.getDoubleExtra("longitude", 0.0), 1e-9)
    }

    @Test
    fun withoutAnEnabledProviderThereIsNoFix() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // Tests LocationMapManager directly, without an activity, with both GPS and network
        // providers off.
        val manager = LocationMapManager(context, location.LocationRepository())
        var fix: LatLngInfo? = null
        var failed = false

        // The coroutine runs on the main looper, so idling it settles the call; only the failure
        // callback may fire.
        MainScope().launch { manager.currentLocation(false, { fix = it }, { failed = true }) }
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(fix)
        assertEquals(true, failed)
    }

    @Test
    fun aDeniedPermissionOffersTheAppsSettings() {
        // Built without the IS_ONBOARDING extra.
        val picker = Robolectric.buildActivity(LocationPickerActivity::class.java).setup().get()
        val fragment = picker.supportFragmentManager.findFragmentByTag("LocationPickerFragment") as LocationPickerFragment
        // Sends the fragment its permission result directly, with request code 1 and a denial,
        // without a system dialog.
        @Suppress("DEPRECATION")
        fragment.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        // DialogInterface is imported under the alias AlertDialog, so AlertDialog.BUTTON_POSITIVE
        // is the DialogInterface constant, while the cast names the appcompat class in full.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The settings screen is expected to be started for a result, with a package: URI naming
        // this app.
        val settings = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals("package:" + context.packageName, settings.intent.dataString)
    }

    @Test
    fun aSearchWithoutMatchesShowsTheNoResultHint() {
        devServer.places.addPlace("Aarhus Harbour", 56.1530, 10.2140)
        val picker = Robolectric.buildActivity(LocationPickerActivity::class.java).setup().get()
        // "nowhere" matches no seeded place.
        picker.findViewById<EditText>(R.id.searchField).setText("nowhere")

        val hint = picker.findViewById<TextView>(R.id.emptyHint)
        waitFor { hint.isShown && hint.text.toString() == context.getString(R.string.location_picker_no_search_result_found_for_list) }
        // While the hint shows, the list is GONE.
        assertEquals(View.GONE, picker.findViewById<View>(R.id.locationList).visibility)
    }

    @Test
    fun thePickerStartsAtTheSavedRadiusAndConfirmsAChosenPlaceWithIt() {
        devServer.places.addPlace("Copenhagen Central Station", 55.6726, 12.5646)
        // The radius is saved before the activity is built, so the slider must open at 12.
        AppPreferences.setRadius(12.0)
        val picker = Robolectric.buildActivity(LocationPickerActivity::class.java).setup().get()
        assertEquals(12f, picker.findViewById<com.google.android.material.slider.Slider>(R.id.distanceSlider).value)

        picker.findViewById<EditText>(R.id.searchField).setText("copenhagen")
        val list = picker.findViewById<android.widget.ListView>(R.id.locationList)
        // Waits on the adapter's count, which also allows for an adapter that is not set yet.
        waitFor { list.isShown && list.adapter?.count == 1 }
        // Passes a null view and id 0; the choice goes by position 0 only.
        list.performItemClick(null, 0, 0)
        picker.findViewById<View>(R.id.confirmButton).performClick()

        // The slider was not touched, so the saved radius and the one returned stay at 12.
        assertEquals(12.0, AppPreferences.getSearchRadius(), 1e-9)
        assertEquals(12.0, shadowOf(picker).resultIntent.getDoubleExtra("radius", 0.0), 1e-9)
    }
}
