package app.locationpicker

import utils.ViewHelpers
import colors.ColorResolver
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerOverlay
import com.google.android.material.slider.Slider
import formatting.PriceFormatter

class DistanceSliderListener(private val view: DialogConstants) :
    Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {
    }

    override fun onStopTrackingTouch(slider: Slider) {
        if (view.isDistanceEnabled) {
            // With imperial units the slider value goes through ViewHelpers.milesToKm; otherwise it is used as
            // is.
            val distance =
                if (PriceFormatter.isImperial()) ViewHelpers.milesToKm(slider.value).toDouble() else slider.value
                    .toDouble()
            view.findViewById<LocationPickerOverlay>(R.id.locationOverLay).changingDistance = true
            // distance is in kilometres, the radius in metres
            val radius = 1000 * distance
            // The previous circle, if any, is removed before a new one replaces it.
            view.radiusCircleId?.let { view.mapAdapter.removeCircle(it) }
            val center = view.mapAdapter.getCenter()
            view.radiusCircleId =
                view.mapAdapter.addCircle(
                    center, radius, ColorResolver.resolve(view.context, android.R.color.transparent)
                )
            // Both callbacks set the same radius, so the overlay ends at that radius whichever one
            // runs.
            view.mapAdapter.animateToLatLng(
                center, view.mapAdapter.zoomForCircle(
                    view.radiusCircleId!!
                ), {
                    view.findViewById<LocationPickerOverlay>(R.id.locationOverLay)
                        .setRadius(radius)
                },
                {
                    view.findViewById<LocationPickerOverlay>(R.id.locationOverLay)
                        .setRadius(radius)
                })
            // Stored in the unit before the multiplication, for example 2.5 rather than 2500.
            view.selectedDistance = distance
        }
    }
}
