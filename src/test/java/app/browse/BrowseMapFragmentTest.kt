package app.browse

import android.content.Intent
import android.graphics.Point
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.common.DiscoverNavigationDialog.ScreenType
import app.map.MapAdapter
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import java.lang.reflect.Proxy
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/**
 * A touch on the Browse map (MainActivity.dispatchTouchEvent) updates the page's search radius from
 * what the map shows. Play services' map can't run here, so the map's service side is played by a
 * proxy that answers the camera and the projection: 5 metres a pixel, or 100.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseMapFragmentTest : ServerTest() {

    private val locale = Locale.getDefault()

    @After
    fun tearDown() = Locale.setDefault(locale)

    private fun mapAt(metresPerPixel: Double): GoogleMap {
        val degreesPerPixel = metresPerPixel / 111_195.0
        val projection = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IProjectionDelegate::class.java)) { _, m, args ->
            if (m.name == "fromScreenLocation") {
                val p = ObjectWrapper.unwrap(args[0] as IObjectWrapper) as Point
                LatLng(55.0 - p.y * degreesPerPixel, 12.0)
            } else null
        }
        val delegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGoogleMapDelegate::class.java)) { _, m, _ ->
            when (m.name) {
                "getCameraPosition" -> CameraPosition(LatLng(55.0, 12.0), 12f, 0f, 0f)
                "getProjection" -> projection
                else -> null
            }
        }
        return GoogleMap(delegate as IGoogleMapDelegate)
    }

    @Test
    fun touchUpdatesTheRadiusFromTheMap() {
        Locale.setDefault(Locale("da", "DK"))
        val intent = Intent(context, MainActivity::class.java).putExtra("DESTINATION", ScreenType.BROWSE)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { (activity.navigator.getCurrentFragment() as? BrowseFragment)?.view != null }
        val browse = activity.navigator.getCurrentFragment() as BrowseFragment
        browse.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val page = browse.viewPagerAdapter.getItem(1) as BrowseMapFragment
        waitFor { page.isResumed && page.radius != null }
        val overlay = page.radius!!
        overlay.layout(0, 0, 1080, 1920)

        overlay.setMap(MapAdapter(mapAt(5.0)))
        overlay.updateRadius()
        // Half the diagonal is 1101 px: 5.5 km at 5 m a pixel, inside the 1-30 km range.
        assertEquals(5.505, overlay.currentRadius, 0.01)
        assertEquals(View.INVISIBLE, overlay.visibility)

        overlay.setMap(MapAdapter(mapAt(100.0)))
        overlay.updateRadius()
        // 110 km would be shown: the radius stops at 30 km and the dashed circle shows it.
        assertEquals(30.0, overlay.currentRadius, 0.01)
        assertEquals(View.VISIBLE, overlay.visibility)
    }
}
